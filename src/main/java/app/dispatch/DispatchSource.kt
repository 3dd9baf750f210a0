package app.dispatch

/** A source that dispatches work to a [ValueHolder]. */
interface DispatchSource
