// Stand-in for the media library's array of track groups.
package source

import media.TrackGroupData

class TrackGroups(groups: Array<TrackGroupData?>) {
    private val groups: Array<TrackGroupData?> = groups.copyOf()

    @JvmField
    val length: Int = groups.size

    fun get(index: Int): TrackGroupData? = groups[index]
}
