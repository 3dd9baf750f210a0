// Stand-in for the media library's decoder: makes its input buffers.
package i3

interface c_2 {
    fun f(formatColumnLim: Int): d_2
}
