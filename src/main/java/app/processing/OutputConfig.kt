package app.processing

/** An output's rotation and whether it is mirrored. */
data class OutputConfig(val rotationDegrees: Int, val mirrored: Boolean)
