/*
 * Any kind other than 0 also runs nothing, as the when has no other branch.
 */
package app.common

/** Runs a small action chosen by [kind]. */
class ActionRunnable(@JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Kind 0 is the empty callback of a sync group's surface: nothing is left to do.
            0 -> {}
        }
    }
}
