// Stand-in for the image-loading library's GIF drawable: its state holds the frame loader (d.b).
package N5

class c_2(@JvmField val d: State) {
    class State(@JvmField val b: Any?)
}
