// Stand-in for the support library's insets listener: receives a view's insets and returns those to pass on.
package insets

import android.view.View

fun interface InsetsListener {
    fun onApplyInsets(view: View, insets: WindowInsetsData): WindowInsetsData
}
