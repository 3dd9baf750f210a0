// Stand-in for the animation library's spring spec: a damped unit-mass spring, solved in closed form.
package motion

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt

class SpringFloatSpec(
    @JvmField val dampingRatio: Float,
    @JvmField val stiffness: Float,
    @JvmField val visibilityThreshold: Float,
) : FloatSpec {

    /** Displacement from the target and velocity at [seconds], from displacement [x0] and velocity [v0]. */
    private fun state(seconds: Double, x0: Double, v0: Double): DoubleArray {
        val w0 = sqrt(stiffness.toDouble())
        val z = dampingRatio.toDouble()
        return when {
            z > 1.0 -> {
                val root = w0 * sqrt(z * z - 1.0)
                val r1 = -z * w0 + root
                val r2 = -z * w0 - root
                val c2 = (v0 - r1 * x0) / (r2 - r1)
                val c1 = x0 - c2
                val e1 = exp(r1 * seconds)
                val e2 = exp(r2 * seconds)
                doubleArrayOf(c1 * e1 + c2 * e2, c1 * r1 * e1 + c2 * r2 * e2)
            }
            z == 1.0 -> {
                val c2 = v0 + w0 * x0
                val e = exp(-w0 * seconds)
                doubleArrayOf((x0 + c2 * seconds) * e, (c2 - w0 * (x0 + c2 * seconds)) * e)
            }
            else -> {
                val wd = w0 * sqrt(1.0 - z * z)
                val c2 = (v0 + z * w0 * x0) / wd
                val e = exp(-z * w0 * seconds)
                val c = cos(wd * seconds)
                val s = sin(wd * seconds)
                doubleArrayOf(
                    e * (x0 * c + c2 * s),
                    e * ((-z * w0 * x0 + wd * c2) * c + (-z * w0 * c2 - wd * x0) * s),
                )
            }
        }
    }

    override fun valueFromNanos(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        // Uses the full nanosecond play time, where the library first truncates it to whole
        // milliseconds.
        val s = state(playTimeNanos / 1e9, (initialValue - targetValue).toDouble(), initialVelocity.toDouble())
        return (targetValue + s[0]).toFloat()
    }

    override fun velocityFromNanos(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        val s = state(playTimeNanos / 1e9, (initialValue - targetValue).toDouble(), initialVelocity.toDouble())
        return s[1].toFloat()
    }

    override fun endVelocity(initialValue: Float, targetValue: Float, initialVelocity: Float): Float = 0f

    /** The first millisecond at which both displacement and velocity are within the visibility threshold. */
    override fun durationNanos(initialValue: Float, targetValue: Float, initialVelocity: Float): Long {
        val x0 = (initialValue - targetValue).toDouble()
        var millis = 0L
        // Steps one millisecond at a time and stops at ten minutes, unlike the library, which
        // estimates the duration from stiffness, damping and threshold instead of stepping through
        // time.
        while (millis < 600_000L) {
            val s = state(millis / 1000.0, x0, initialVelocity.toDouble())
            if (abs(s[0]) < visibilityThreshold && abs(s[1]) < visibilityThreshold) {
                break
            }
            millis++
        }
        return millis * 1_000_000L
    }
}
