// Stand-in for the camera library's use-case attach info: attached and active flags.
package androidx.camera.core.impl

class f0_2(@JvmField var c: Boolean = false, @JvmField var d: Boolean = false)
