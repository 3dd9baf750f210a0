// Stand-in for the media library's track format: sample MIME type (m), initialization data (p) and DRM init data (q).
package P2

class t_2(
    @JvmField val m: String?,
    @JvmField val p: List<ByteArray> = emptyList(),
    @JvmField val q: Any? = null,
)
