// Stand-in for the media library's DRM session reference; a holds the reference to no session.
package b3

interface f_2 {
    fun release()

    companion object {
        @JvmField
        val a: f_2 = object : f_2 {
            override fun release() {}
        }
    }
}
