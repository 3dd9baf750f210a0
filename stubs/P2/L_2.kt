// Stand-in for the media library's MIME type helpers.
package P2

object L_2 {
    /** Whether the MIME type's top-level type is image. */
    @JvmStatic
    fun k(mimeType: String?): Boolean = mimeType != null && mimeType.substringBefore('/') == "image"
}
