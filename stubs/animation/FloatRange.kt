// Stand-in for the UI toolkit's progress range info: a current value, held within its range.
package animation

import ranges.UnitRange

class FloatRange(current: Float, val range: UnitRange) {
    val current: Float = current.coerceIn(range.start, range.endInclusive)
}
