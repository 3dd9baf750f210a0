// Stand-in for the player library's playlist entry: the timeline of one media source.
package player

import media.MediaTimeline

class MediaSourceHolder {
    var timeline = MediaTimeline()
}
