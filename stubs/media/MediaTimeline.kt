// Stand-in for the player library's timeline: periods found by uid, with their window offsets.
package media

open class MediaTimeline(private val periodUids: List<Any?> = emptyList(), private val positionsInWindowUs: List<Long> = emptyList()) {

    /** One period: its uid and where it starts in its window. */
    class Period {
        var uid: Any? = null
        var positionInWindowUs = 0L
    }

    open fun getPeriodCount(): Int = periodUids.size

    fun isEmpty(): Boolean = getPeriodCount() == 0

    /** Fills [period] with the period whose uid is [uid]; an unknown uid is an error. */
    open fun getPeriodByUid(uid: Any?, period: Period): Period {
        val index = periodUids.indexOf(uid)
        require(index >= 0) { "Unknown period uid: $uid" }
        period.uid = uid
        period.positionInWindowUs = positionsInWindowUs[index]
        return period
    }
}
