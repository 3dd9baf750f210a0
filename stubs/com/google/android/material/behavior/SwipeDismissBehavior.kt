// Stand-in for the material library's swipe-to-dismiss behaviour: its swipe direction, which views it may
// dismiss, and the listener told of a dismissal.
package com.google.android.material.behavior

import android.view.View

open class SwipeDismissBehavior<V : View> {
    /** Swipe direction: 0 start to end, 1 end to start, 2 either. */
    @JvmField
    var d: Int = 2

    /** Told when a view is dismissed. */
    @JvmField
    var listener: OnDismissListener? = null

    /** Whether the view can be swiped away; any view can. */
    open fun s(view: View): Boolean = true

    /**
     * The material library's listener also has onDragStateChanged, but only onDismiss exists here.
     */
    fun interface OnDismissListener {
        fun onDismiss(view: View)
    }
}
