/*
 * Pairs a key with its read value; both may be null.
 */
package app.ble

/** A value read from a device's service, under its key; the value may be missing. */
class ServiceEntry(private val key: Any?, private val value: Any?) {
    fun key(): Any? = key

    fun value(): Any? = value
}
