package app.player

/** A media item's metadata. */
class MediaInfo(val title: CharSequence?)
