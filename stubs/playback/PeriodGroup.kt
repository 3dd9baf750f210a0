// Stand-in for the media library's period made of sample-stream wrappers whose track groups are merged once all are prepared.
package playback

import source.Loadable
import source.TrackGroups

class PeriodGroup(@JvmField val wrappers: List<Wrapper>, @JvmField val callback: Callback) : Loadable {
    @JvmField
    var pendingPrepareCount: Int = wrappers.size

    @JvmField
    var trackGroups: TrackGroups? = null

    /** A sample-stream wrapper; its track groups are null until it is prepared. */
    class Wrapper(private val groups: TrackGroups?) {
        val trackGroups: TrackGroups
            get() = groups!!

        fun assertPrepared() {
            check(groups != null) { "wrapper not prepared" }
        }
    }

    interface Callback {
        fun onPrepared(group: PeriodGroup)

        fun onContinueLoadingRequested(group: PeriodGroup)
    }
}
