/*
 * One step of a chain whose result comes as an AsyncResult.
 */
package app.chain

import app.future.AsyncResult

/** Maps an input to a future. */
interface AsyncTransform {
    fun apply(o: Any?): AsyncResult
}
