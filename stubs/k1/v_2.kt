// Stand-in for the UI toolkit's layout coordinates: converts a position on screen into local coordinates.
package k1

interface v_2 {
    fun E(relativeToScreen: Long): Long
}
