// Stand-in for the camera library's surface provider: answers a request for a surface.
package camera

fun interface SurfaceProviderHandle {
    fun onSurfaceRequested(request: SurfaceRequestHandle)
}
