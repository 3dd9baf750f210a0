// Stand-in for the media library's subtitle parser factory: which formats it supports, how cues replace each other, and the parser for a format.
package R3

import P2.t_2

interface j_2 {
    fun n(format: t_2): Boolean

    fun g(format: t_2): Int

    fun p(format: t_2): l_2
}
