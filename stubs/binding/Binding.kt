// Stand-in for the UI toolkit's derived value: a value computed from its function each time it is read.
package binding

/**
 * Unlike the toolkit's derived state, this exposes no value, so compute is kept but never called.
 */
class Binding private constructor(private val compute: () -> Any?) {
    companion object {
        fun create(compute: () -> Any?): Binding = Binding(compute)
    }
}
