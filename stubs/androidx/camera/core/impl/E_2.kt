// Stand-in for the camera library's image-capture configuration: a readable configuration with the capture options.
package androidx.camera.core.impl

class E_2(private val config: z_2) : n_2, z_2 by config {

    override fun n(): z_2 = config

    companion object {
        /** The zero-shutter-lag mode: 0 on, 1 off. */
        @JvmField
        val e: c_2 = c_2("camerax.core.imageCapture.zslMode", Int::class.javaObjectType, null)
    }
}
