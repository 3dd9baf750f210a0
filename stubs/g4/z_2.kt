// Stand-in for the paging library's hint state of one load direction: the hint that counts (a) and its flow (b).
package g4

class z_2 {
    @JvmField
    var a: y1_2? = null

    @JvmField
    val b = wa.k0_2()

    /** Takes the hint when there is none yet or it lies as close or closer to this direction's end. */
    fun c(hint: y1_2, prepend: Boolean) {
        val previous = a
        if (previous == null || (if (prepend) hint.a <= previous.a else hint.b <= previous.b)) {
            a = hint
            b.a = hint
        }
    }
}
