/*
 * Declares the callbacks a menu sends when it opens and when it closes.
 */
package app.menu

/** Told when a menu opens and when it closes. */
interface MenuCallback {
    fun onMenuClosed(menu: MenuBuilder, allMenusAreClosing: Boolean)

    fun onMenuOpened(menu: MenuBuilder): Boolean
}
