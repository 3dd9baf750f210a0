// Stand-in for the media library's component that can be cleared.
package K2

interface b_2 {
    fun m()
}
