package app.task

/** A task as its log lines name it. */
class LogEntry(val message: String)
