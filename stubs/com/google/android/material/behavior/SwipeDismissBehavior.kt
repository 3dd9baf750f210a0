// Stand-in for the material library's swipe-to-dismiss behaviour: its swipe direction and which views it may dismiss.
package com.google.android.material.behavior

import android.view.View

open class SwipeDismissBehavior<V : View> {
    /** Swipe direction: 0 start to end, 1 end to start, 2 either. */
    @JvmField
    var d: Int = 2

    /** Whether the view can be swiped away; any view can. */
    open fun s(view: View): Boolean = true
}
