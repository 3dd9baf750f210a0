// Stand-in for the networking library's header-list builder: a name-to-values map sized for its expected keys.
package A

class W_2(expectedKeys: Int) {
    @JvmField
    var e: Any? = C7.y_2(expectedKeys)
}
