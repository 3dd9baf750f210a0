/*
 * Declares how an authorize request is completed with its outcome.
 */
package app.future

/**
 * The pending authorize request's completion: an AuthorizeResult approves it, null declines it.
 */
interface RequestFuture {
    fun complete(value: Any?)
}
