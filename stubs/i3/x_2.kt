// Stand-in for the media library's streaming loader state: whether it is released (X) and its pending error (d).
package i3

class x_2 {
    @JvmField
    var X: Boolean = false

    @JvmField
    var d: Any? = null
}
