// Stand-in for the accessibility view command: an action performed on a view, true when it was handled.
package accessibility

import android.view.View

fun interface ViewCommand {
    fun perform(view: View): Boolean
}
