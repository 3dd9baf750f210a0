// Stand-in for the app-compat library's menu.
package r

open class k_2
