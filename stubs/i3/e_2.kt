// Stand-in for the media library's data loadable of one streaming track (e).
package i3

import android.net.Uri

class e_2(@JvmField val e: Track) : q3.k_2 {
    /** A media track: its URI (b). */
    class Track(@JvmField val b: Uri)
}
