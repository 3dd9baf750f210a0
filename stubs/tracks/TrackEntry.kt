// Stand-in for the media library's track entry: the info that holds its index.
package tracks

class TrackEntry(val info: TrackInfo)

class TrackInfo(val index: Int)
