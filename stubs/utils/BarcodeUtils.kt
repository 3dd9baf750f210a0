// Stand-in for the barcode scanner plug-in's conversion of a barcode into the map sent to Dart.
package utils

import barcode.DetectedBarcode

object BarcodeUtils {
    @JvmStatic
    fun toMap(barcode: DetectedBarcode): Map<String, Any?> {
        val box = barcode.boundingBox
        // Only rawValue and boundingBox are sent here; the plug-in's own map also carries fields
        // such as the format.
        return mapOf(
            "rawValue" to barcode.details.rawValue(),
            "boundingBox" to box?.let { mapOf("left" to it.left, "top" to it.top, "right" to it.right, "bottom" to it.bottom) }
        )
    }
}
