// Stand-in for the media library's streaming request headers: the builder's header lists, with standard names in their usual case.
package i3

class m(builder: com.ixririo.mobilewalletadapter.common.protocol.RoleHolder) {
    @JvmField
    val a: Map<String, List<String>>

    init {
        val headers = (builder.target as A.W_2).e as Map<*, *>
        val copy = LinkedHashMap<String, List<String>>()
        for ((key, values) in headers) {
            copy[key as String] = (values as Collection<*>).map { it as String }
        }
        a = copy
    }

    companion object {
        private val STANDARD = listOf(
            "Accept", "Allow", "Authorization", "Bandwidth", "Blocksize", "Cache-Control", "Connection",
            "Content-Base", "Content-Encoding", "Content-Language", "Content-Length", "Content-Location",
            "Content-Type", "CSeq", "Date", "Expires", "Location", "Proxy-Authenticate", "Proxy-Require",
            "Public", "Range", "RTP-Info", "RTCP-Interval", "Scale", "Session", "Speed", "Supported",
            "Timestamp", "Transport", "User-Agent", "Via", "WWW-Authenticate"
        )

        /** The standard spelling of a header name, whatever its case; other names as given. */
        @JvmStatic
        fun b(name: String): String = STANDARD.firstOrNull { it.equals(name, ignoreCase = true) } ?: name
    }
}
