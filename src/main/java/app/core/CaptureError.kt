/*
 * A checked exception for capture failures that keeps the underlying cause.
 */
package app.core

class CaptureError(message: String, cause: Throwable?) : Exception(message, cause)
