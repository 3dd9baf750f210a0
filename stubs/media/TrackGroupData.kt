// Stand-in for the media library's track group: an id and its track formats.
package media

class TrackGroupData(@JvmField val id: String, @JvmField val formats: List<Any>)
