// Stand-in for the futures library's resolver: attaches a completer to the work that settles it.
package androidx.concurrent.futures

fun interface k_2<T> {
    /** Attaches [completer]; the returned value tags the future for debugging. */
    fun b(completer: j_2<T>): Any?
}
