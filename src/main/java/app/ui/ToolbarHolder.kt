/*
 * Links a toolbar's decor, the menu presenter inside it and the window's panel callback.
 */
package app.ui

import android.widget.PopupWindow
import app.menu.MenuBuilder

/** A toolbar: its decor, whose presenter shows the popup menus, and the window's panel callback. */
class ToolbarHolder(val decor: DecorToolbar, val callback: PanelCallback)

class DecorToolbar(val menuPresenter: MenuPresenter)

/** Shows a menu in [popup]; dismissing closes it when it is showing. */
class MenuPresenter(private val popup: PopupWindow?) {
    /**
     * Returns true only when a popup existed and was showing, so the caller knows a menu was
     * actually closed. A second call finds it hidden and returns false.
     */
    fun dismissPopupMenus(): Boolean {
        if (popup == null || !popup.isShowing) return false
        popup.dismiss()
        return true
    }
}

/** The window's callback for its panels, by feature id. */
interface PanelCallback {
    fun onPanelClosed(featureId: Int, menu: MenuBuilder)

    fun onMenuOpened(featureId: Int, menu: MenuBuilder): Boolean
}
