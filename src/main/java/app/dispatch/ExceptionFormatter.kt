package app.dispatch

/**
 * Shared error and drawing helpers that several files call as ExceptionFormatter's functions.
 */
object ExceptionFormatter {
}
