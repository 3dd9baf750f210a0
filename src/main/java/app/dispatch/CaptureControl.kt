/*
 * Numbers session-config updates so that capture results can show when the session has reached a
 * given update.
 */
package app.dispatch

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicLong

/**
 * Camera control whose session-config updates are numbered; [executor] runs its work.
 */
class CaptureControl(val executor: Executor) {

    /** Receives the capture results that tell which update the session has reached. */
    val resultDispatcher = CaptureResultDispatcher()

    /**
     * Starts at 0, so the first update id is 1. Being atomic, concurrent callers get distinct,
     * increasing ids.
     */
    private val sessionUpdateId = AtomicLong()

    /** Starts a session-config update and returns its id. */
    fun updateSessionConfig(): Long = sessionUpdateId.incrementAndGet()
}
