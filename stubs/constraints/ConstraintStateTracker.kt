// Stand-in for the work library's constraint tracker: the constraint's current state.
package constraints

class ConstraintStateTracker(@Volatile var currentState: Any?)
