// Stand-in for the camera library's readable configuration: answers from the configuration that n() returns.
package androidx.camera.core.impl

interface n_2 : z_2 {
    fun n(): z_2
}
