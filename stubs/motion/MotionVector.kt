// Stand-in for the animation library's animation vector: a fixed number of float dimensions.
package motion

class MotionVector(vararg values: Float) {
    private val values: FloatArray = values.copyOf()

    val size: Int
        get() = values.size

    operator fun get(index: Int): Float = values[index]

    operator fun set(index: Int, value: Float) {
        values[index] = value
    }

    fun newVector(): MotionVector = MotionVector(*FloatArray(values.size))
}
