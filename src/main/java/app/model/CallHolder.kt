package app.model

/** Holds the call that a callback's results are delivered for. */
class CallHolder(@JvmField val call: Any)
