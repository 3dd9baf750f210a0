/*
 * Holds an immutable pair of float offsets, dx and dy.
 */
package app.playback

class PositionOffset(val dx: Float, val dy: Float)
