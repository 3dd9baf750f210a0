// Stand-in for the camera library's listener: image-available callback and state observer.
package androidx.camera.core.impl

interface I_2 {
    /** An image is ready to be acquired from [imageReader]. */
    fun c(imageReader: J_2)

    /** A new value of an observed state; observers that watch a state override it. */
    fun c(value: Any?) {
    }
}
