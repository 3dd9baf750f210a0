// Stand-in for the animation library's vectorized float spec: animates each dimension with its own float spec.
package core

import motion.FloatSpecs
import motion.MotionVector
import motion.VectorSpec

class FloatVectorSpec(private val specs: FloatSpecs) : VectorSpec {

    override fun valueAtNanos(playTimeNanos: Long, initialValue: MotionVector, targetValue: MotionVector, initialVelocity: MotionVector): MotionVector {
        val result = initialValue.newVector()
        for (i in 0 until result.size) {
            result[i] = specs[i].valueFromNanos(playTimeNanos, initialValue[i], targetValue[i], initialVelocity[i])
        }
        return result
    }

    override fun velocityAtNanos(playTimeNanos: Long, initialValue: MotionVector, targetValue: MotionVector, initialVelocity: MotionVector): MotionVector {
        val result = initialVelocity.newVector()
        for (i in 0 until result.size) {
            result[i] = specs[i].velocityFromNanos(playTimeNanos, initialValue[i], targetValue[i], initialVelocity[i])
        }
        return result
    }

    override fun endVelocity(initialValue: MotionVector, targetValue: MotionVector, initialVelocity: MotionVector): MotionVector {
        val result = initialVelocity.newVector()
        for (i in 0 until result.size) {
            result[i] = specs[i].endVelocity(initialValue[i], targetValue[i], initialVelocity[i])
        }
        return result
    }

    /** The longest of the dimensions' durations. */
    override fun durationNanos(initialValue: MotionVector, targetValue: MotionVector, initialVelocity: MotionVector): Long {
        var max = 0L
        for (i in 0 until initialValue.size) {
            max = maxOf(max, specs[i].durationNanos(initialValue[i], targetValue[i], initialVelocity[i]))
        }
        return max
    }
}
