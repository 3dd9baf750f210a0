/*
 * Carries one rotation, in degrees, as an immutable value.
 */
package app.core

class RotationInfo(val rotationDegrees: Int)
