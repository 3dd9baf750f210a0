/*
 * Declares the call each listener receives, with an untyped argument that may be null.
 */
package app.event

/** An event delivered to each listener in turn. */
interface ListenerEvent {
    fun invoke(o: Any?)
}
