/*
 * Keeps one shared heuristic instance, created when the object first loads.
 */
package app.text

/** Holds the default text direction heuristic. */
object DirectionHolder {
    val defaultHolder = TextDirectionHeuristic()
}
