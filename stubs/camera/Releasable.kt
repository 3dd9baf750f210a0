// Stand-in for the camera library's releasable resource.
package camera

fun interface Releasable {
    fun release()
}
