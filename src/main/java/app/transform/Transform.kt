/*
 * Declares an untyped one-argument mapping; both the input and the output may be null.
 */
package app.transform

/** Maps an input to an output. */
interface Transform {
    fun apply(o: Any?): Any?
}
