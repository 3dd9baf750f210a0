/*
 * Holds a period's uid and its index, which stays -1 until filled in.
 */
package app.media

/** A period of a timeline, filled in by [Timeline.getPeriod]. */
class TimelinePeriod {
    var uid: Any? = null
    var index = -1
}
