// Stand-in for the animation library's per-dimension float specs of a vector animation.
package motion

interface FloatSpecs {
    operator fun get(index: Int): FloatSpec
}
