// Stand-in for the paging library's hint receiver.
package g4

interface B_2 {
    fun l(viewportHint: y1_2)
}
