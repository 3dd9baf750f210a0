/*
 * Declares a callback that accepts one non-null value of any type.
 */
package app.event

interface ValueConsumer {
    fun accept(o: Any)
}
