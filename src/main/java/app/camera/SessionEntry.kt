package app.camera

/** One camera session's entry. */
class SessionEntry
