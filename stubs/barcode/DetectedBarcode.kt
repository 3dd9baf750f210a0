// Stand-in for the barcode library's detected barcode: its details and bounding box.
package barcode

import android.graphics.Rect

class DetectedBarcode(val details: BarcodeDetails, val boundingBox: Rect?)

class BarcodeDetails(private val rawValue: String?) {
    fun rawValue(): String? = rawValue
}
