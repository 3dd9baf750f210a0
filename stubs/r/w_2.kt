// Stand-in for the app-compat library's menu presenter callback: told when a menu closes or a submenu opens.
package r

interface w_2 {
    fun b(resourceId: k_2?, resourceName: Boolean)

    fun i(resource: k_2?): Boolean
}
