/*
 * Compares strategy numbers by plain equality.
 */
package app.util

/**
 * Compositing strategies of a layer: 0 auto, 1 always offscreen, 2 modulate alpha.
 */
object CompositingStrategies {
    fun matches(strategy: Int, other: Int): Boolean = strategy == other
}
