package app.player

/** The parameters tracks are chosen by. */
class TrackSelectionSettings(val preferredLanguages: List<String>)
