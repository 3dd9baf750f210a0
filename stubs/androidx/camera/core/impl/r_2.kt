// Stand-in for the camera library's immutable result value: holds one value and shows it as text.
package androidx.camera.core.impl

class r_2(@JvmField val a: Any?) {
    override fun toString(): String = a.toString()
}
