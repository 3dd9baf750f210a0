/*
 * Holds, while tracking, the layers drawn in this pass and in the last one, as untyped slots.
 */
package app.layer

/**
 * The layers a layer drew in this pass (one as dependency, more as dependencySet) and in the
 * previous pass, while it is tracking.
 */
class DependencyTracker {
    var isTracking = false
    var dependency: Any? = null
    var dependencySet: Any? = null
    var previousDependency: Any? = null
    var previousDependencySet: Any? = null
}
