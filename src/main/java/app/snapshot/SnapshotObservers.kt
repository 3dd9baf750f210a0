/*
 * Writers take lock and swap in a new list; the volatile field lets a reader see the latest list
 * without locking.
 */
package app.snapshot

object SnapshotObservers {
    val lock = Any()

    /** Replaced, never changed in place. */
    @Volatile
    var observers: List<Any> = emptyList()
}
