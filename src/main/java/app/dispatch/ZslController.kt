/*
 * Buffers the most recent camera images for zero-shutter-lag capture, in a bounded queue that
 * closes each image it evicts.
 */
package app.dispatch

import app.core.CameraImage
import java.util.ArrayDeque

/**
 * Keeps the newest camera images for zero-shutter-lag capture.
 */
class ZslController(capacity: Int) {

    /** Holds up to [capacity] images; the oldest is closed when a new one does not fit. */
    class ImageBuffer(private val capacity: Int) {
        private val images = ArrayDeque<CameraImage>()

        /**
         * Synchronized on the buffer, so producers on several threads keep the count within
         * capacity.
         */
        @Synchronized
        fun enqueue(image: CameraImage) {
            // Example: capacity 3 holding A, B, C; enqueuing D closes and drops A, leaving B, C,
            // D. With capacity 0, the first enqueue throws NoSuchElementException from
            // removeFirst.
            if (images.size >= capacity) {
                images.removeFirst().close()
            }
            images.addLast(image)
        }
    }

    val imageBuffer = ImageBuffer(capacity)
}
