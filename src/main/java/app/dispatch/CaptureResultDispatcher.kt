/*
 * Keeps the registered capture-result listeners as a set, so one listener is held once.
 */
package app.dispatch

/**
 * Holds the listeners that capture results are handed to.
 */
class CaptureResultDispatcher {
    val listeners = HashSet<CaptureResultListener>()
}
