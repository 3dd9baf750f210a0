// Stand-in for the support library's window insets: the system window insets on each side.
package insets

data class WindowInsetsData(
    @JvmField val systemWindowInsetLeft: Int,
    @JvmField val systemWindowInsetTop: Int,
    @JvmField val systemWindowInsetRight: Int,
    @JvmField val systemWindowInsetBottom: Int,
)
