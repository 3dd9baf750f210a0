/*
 * Leaves pending for the caller to manage. emit hands an entry straight to the output function
 * without touching the queue.
 */
package app.subtitle

import java.util.ArrayDeque

/**
 * Queues cue entries and passes on those it emits.
 */
class CueBuffer(private val output: (CueEntry) -> Unit) {
    val pending = ArrayDeque<CueEntry>()

    /** -9223372036854775807L while unset. */
    var outputStartTimeUs = -9223372036854775807L

    fun emit(entry: CueEntry) {
        output(entry)
    }
}
