/*
 * Holds the start completer, which stays null until assigned.
 */
package app.request

import androidx.concurrent.futures.j_2

/** Waits for a repeating request to start; [startCompleter] is settled when it does. */
class RepeatingRequestWaiter {
    var startCompleter: j_2<Any?>? = null
}
