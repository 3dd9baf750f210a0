/*
 * Holds the completer through which the surface is later supplied; it stays null until assigned.
 */
package app.processing

import androidx.concurrent.futures.j_2

/** A surface given later, through [completer]. */
class SettableSurface {
    var completer: j_2<Any?>? = null
}
