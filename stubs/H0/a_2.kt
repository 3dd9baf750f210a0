// Stand-in for the paging library's hint update step: offers the captured hint (e) to the prepend and append states.
package H0

class a_2(@JvmField val d: Int, @JvmField val e: Any?) : (Any?, Any?) -> Unit {
    override fun invoke(prepend: Any?, append: Any?) {
        val hint = e as g4.y1_2
        (prepend as g4.z_2).c(hint, true)
        (append as g4.z_2).c(hint, false)
    }
}
