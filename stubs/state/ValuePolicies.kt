// Stand-in for the state library's mutation policies: when two values count as the same.
package state

object ValuePolicies {
    /** Structural equality. */
    @JvmField
    val standard: (Any?, Any?) -> Boolean = { a, b -> a == b }
}
