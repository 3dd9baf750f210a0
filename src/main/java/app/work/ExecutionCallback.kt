/*
 * Reports which work id finished and whether it must be rescheduled; as a fun interface, it can be
 * passed as a Kotlin lambda.
 */
package app.work

import app.util.WorkSpecIds

/** Told when a work runner has finished executing. */
fun interface ExecutionCallback {
    fun onWorkExecuted(id: WorkSpecIds.WorkId, needsReschedule: Boolean)
}
