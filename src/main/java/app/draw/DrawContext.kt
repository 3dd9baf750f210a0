/*
 * Wraps the target of a draw pass and hands it back unchanged.
 */
package app.draw

/**
 * What a draw pass draws into: its target.
 */
class DrawContext(private val target: DrawTarget) {
    fun target(): DrawTarget = target
}
