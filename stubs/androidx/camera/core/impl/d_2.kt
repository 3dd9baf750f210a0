// Stand-in for the camera library's lock-guarded state holder: the lock it synchronizes on.
package androidx.camera.core.impl

class d_2(@JvmField val a: Any)
