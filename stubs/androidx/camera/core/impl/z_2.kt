// Stand-in for the camera library's read-only configuration: options, each stored under one or more priorities.
package androidx.camera.core.impl

import support.OptionVisitor

interface z_2 {
    /** The priorities the option is stored under. */
    fun D(option: c_2): Set<*>

    /** The highest priority the option is stored under; throws if absent. */
    fun c0(option: c_2): y_2

    fun d(option: c_2): Boolean

    fun d0(option: c_2, valueIfMissing: Any?): Any?

    fun j(option: c_2, priority: y_2): Any?

    /** Visits the options in id order until the visitor returns false. */
    fun p(visitor: OptionVisitor)

    fun v(option: c_2): Any?

    fun x(): Set<*>
}
