// Stand-in for the support library's person attached to a shortcut.
package person

class ShortcutPerson(
    @JvmField val name: CharSequence?,
    @JvmField val uri: String?,
    @JvmField val key: String?,
    @JvmField val isBot: Boolean,
    @JvmField val isImportant: Boolean,
)
