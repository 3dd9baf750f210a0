// Stand-in for the media library's track format: its selection priority.
package media

class TrackFormat(val priority: Int)
