// Stand-in for the barcode scanner plug-in's scanner: its settings, its camera and its listener.
package scan

import android.app.Activity
import scanmodel.DetectionSpeed

class BarcodeScanner(
    val activity: Activity,
    val onDetected: (List<Map<String, Any?>>, ByteArray?, Int?, Int?) -> Unit
) {
    var detectionSpeed = DetectionSpeed.NO_DUPLICATES
    var lastScanned: List<String>? = null
    var scanWindow: List<Float>? = null
    var returnImage = false
    var camera: ScannerCamera? = null
}

/** The camera: its info, whose sensor state gives the rotation of the frames. */
class ScannerCamera(@JvmField val i: CameraInfoRef?)

class CameraInfoRef(@JvmField val j0: SensorState?)

class SensorState(@JvmField val a: RotationSource?)

class RotationSource(private val degrees: Float) {
    fun a(): Float = degrees
}
