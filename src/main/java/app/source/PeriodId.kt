package app.source

/** Names one media period: the uid of its period and the sequence number of its window. */
data class PeriodId(val periodUid: Any, val sequence: Long)
