/*
 * Holds a mutable x and y position.
 */
package app.layout

class PositionState(var x: Float, var y: Float)
