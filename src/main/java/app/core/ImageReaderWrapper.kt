/*
 * processImage hands each acquired image over without closing it, so the consumer owns it; a null
 * acquisition hands over nothing.
 */
package app.core

import androidx.camera.core.impl.J_2

/**
 * Counts the images a reader reports and hands each acquired one to [consumer].
 */
class ImageReaderWrapper(private val consumer: (CameraImage) -> Unit) {
    val lock = Any()
    var imageCount = 0

    fun processImage(imageReader: J_2) {
        val image = imageReader.acquireLatestImage() ?: return
        consumer(image)
    }
}
