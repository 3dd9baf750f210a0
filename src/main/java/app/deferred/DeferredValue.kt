/*
 * Declares one call that yields a value, which may be null.
 */
package app.deferred

/** A value worked out when first asked for. */
interface DeferredValue {
    fun parseDsn(): Any?
}
