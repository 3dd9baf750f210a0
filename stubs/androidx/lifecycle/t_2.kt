// Stand-in for the lifecycle library's lifecycle state.
package androidx.lifecycle

enum class t_2 { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }
