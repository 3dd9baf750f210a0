/*
 * Looks up periods by uid in a fixed list, whose order gives each period its index.
 */
package app.media

/** The periods of what is played, in order, by their uids. */
class Timeline(private val periodUids: List<Any>) {
    fun isEmpty(): Boolean = periodUids.isEmpty()

    /** The index of the period with [uid], or -1 when the timeline has none. */
    fun indexOfPeriod(uid: Any): Int = periodUids.indexOf(uid)

    /**
     * Fills in and returns the caller's period object rather than allocating one. An index out of
     * range throws.
     */
    fun getPeriod(index: Int, period: TimelinePeriod): TimelinePeriod {
        period.uid = periodUids[index]
        period.index = index
        return period
    }
}
