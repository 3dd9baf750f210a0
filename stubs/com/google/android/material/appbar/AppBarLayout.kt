// Stand-in for the material library's app bar layout: its last insets and status-bar foreground.
package com.google.android.material.appbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import insets.WindowInsetsData

open class AppBarLayout(context: Context) : LinearLayout(context) {
    /** The insets last kept. */
    @JvmField
    var d0: WindowInsetsData? = null

    /** The status-bar foreground drawn under the top inset. */
    @JvmField
    var r0: Drawable? = null

    val topInset: Int
        get() = d0?.systemWindowInsetTop ?: 0
}
