package app.capture

/** The settings of a capture request. */
class CaptureConfig
