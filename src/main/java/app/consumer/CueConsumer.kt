/*
 * Receives each batch of timed cues; a lambda can implement it.
 */
package app.consumer

import app.subtitle.TimedCues

fun interface CueConsumer {
    fun consume(cues: TimedCues)
}
