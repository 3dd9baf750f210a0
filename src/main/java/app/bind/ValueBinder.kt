/*
 * Runs the stored supplier f in a way chosen by mode: modes 0 to 2 bind it to the argument, 3
 * returns its result as a duration, 4 only calls it, and any other mode animates a layer.
 */
package app.bind

import animation.FloatRange
import animation.Interpolators
import animation.Layer
import binding.Binding
import kotlin.jvm.internal.Lambda
import ranges.UnitRange
import kotlin.time.Duration as TimeSpan

// One function object whose behaviour is picked by mode.
class ValueBinder(val f: () -> Any?, val mode: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(t: Any?): Any? {
        when (mode) {
            0 -> (t as Target).binding = Binding.create(f)
            1 -> (t as Target).binding = Binding.create(f)
            2 -> (t as Target).binding = Binding.create(f)
            // Only mode 3 returns something other than Unit; a result that is not a TimeSpan
            // throws ClassCastException.
            3 -> return f() as TimeSpan
            4 -> f()
            else -> Interpolators.rangeAnimator.assign(t as Layer,
                FloatRange((f() as Number).toFloat(), UnitRange(0.0f, 1.0f)))
        }

        return Unit
    }

}
