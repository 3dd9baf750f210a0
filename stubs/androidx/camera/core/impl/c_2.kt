// Stand-in for the camera library's configuration option: an id, the class of its value and an optional token.
package androidx.camera.core.impl

class c_2(@JvmField val a: String, @JvmField val b: Class<*>?, @JvmField val c: Any?) {

    override fun equals(other: Any?): Boolean =
        other is c_2 && a == other.a && b == other.b && c == other.c

    override fun hashCode(): Int = (a.hashCode() * 31 + (b?.hashCode() ?: 0)) * 31 + (c?.hashCode() ?: 0)

    override fun toString(): String = "Option{id=$a, valueClass=$b, token=$c}"
}
