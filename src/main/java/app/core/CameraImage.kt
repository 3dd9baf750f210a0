package app.core

/**
 * An image from the camera; closing it gives its buffer back.
 */
interface CameraImage : AutoCloseable
