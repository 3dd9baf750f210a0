// Stand-in for the settings library's entries builder: the entries collected so far.
package settings

class EntriesBuilder {
    @JvmField
    val entries: HashMap<String, Any?> = HashMap()
}
