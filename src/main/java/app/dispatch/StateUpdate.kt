package app.dispatch

/**
 * A change of a camera's state, handed to its observers.
 */
class StateUpdate
