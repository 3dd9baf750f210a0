// Stand-in for the futures library's pending completion: the source it tells when the work is done.
package futures

class PendingCompletion(@JvmField val source: Source) {
    fun interface Source {
        fun notifyCompleted()
    }
}
