// Stand-in for the media library's releasable component.
package g4

interface u1_2 {
    fun release()
}
