/*
 * Holds the completer of the close future, which stays null until assigned.
 */
package app.processing

import androidx.concurrent.futures.j_2

/** An output surface and the completer of its close future. */
class OutputSurface {
    var closeCompleter: j_2<Any?>? = null
}
