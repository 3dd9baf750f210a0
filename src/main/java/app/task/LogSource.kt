package app.task

/** A task queue as its log lines name it. */
class LogSource(val tag: String)
