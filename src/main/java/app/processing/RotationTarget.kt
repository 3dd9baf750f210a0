/*
 * Stores rotation values that only applyRotation can change; targetRotation stays -1 and
 * rotationDegrees 0 until it is first called.
 */
package app.processing

/**
 * An output edge whose rotation is set from the camera's.
 */
class RotationTarget {
    var rotationDegrees = 0
        private set
    var targetRotation = -1
        private set

    fun applyRotation(rotationDegrees: Int, targetRotation: Int) {
        this.rotationDegrees = rotationDegrees
        this.targetRotation = targetRotation
    }
}
