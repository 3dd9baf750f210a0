// Stand-in for the media library's loader callback: load completed (g), canceled (i) and failed (o).
package q3

import java.io.IOException

interface i_2 {
    fun g(k: k_2, j: Long, j1: Long)
    fun i(k: k_2, j: Long, j1: Long, b: Boolean)
    fun o(k: k_2, j: Long, j1: Long, iOException: IOException, i: Int): b4.e_2
}
