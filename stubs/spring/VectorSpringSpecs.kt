// Stand-in for the animation library's per-dimension springs: one spring spec per dimension, each with that dimension's visibility threshold.
package spring

import motion.FloatSpec
import motion.FloatSpecs
import motion.MotionVector
import motion.SpringFloatSpec

class VectorSpringSpecs(dampingRatio: Float, stiffness: Float, visibilityThreshold: MotionVector) : FloatSpecs {
    private val specs = List(visibilityThreshold.size) { SpringFloatSpec(dampingRatio, stiffness, visibilityThreshold[it]) }

    override fun get(index: Int): FloatSpec = specs[index]
}
