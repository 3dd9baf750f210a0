package app.dispatch2

import android.hardware.camera2.CameraCaptureSession

/** Holds the session callback that a preview's capture session reports to. */
class PreviewHolder(@JvmField val config: CameraCaptureSession.StateCallback)
