// Stand-in for the HTTP library's response: status code, message and body (Y); f() starts a modified copy.
package Qa

class M_2(@JvmField val b: Int, @JvmField val c: String, @JvmField val Y: Any?) {

    fun f(): Builder = Builder(this)

    class Builder(response: M_2) {
        @JvmField
        var b: Int = response.b

        @JvmField
        var c: String = response.c

        @JvmField
        var g: Any? = response.Y

        fun a(): M_2 = M_2(b, c, g)
    }
}
