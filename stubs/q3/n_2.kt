// Stand-in for the media library's loader: its retry (v) and don't-retry (w) error actions.
package q3

object n_2 {
    @JvmField
    val v = b4.e_2(0, -9223372036854775807L)

    @JvmField
    val w = b4.e_2(2, -9223372036854775807L)
}
