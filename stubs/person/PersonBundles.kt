// Stand-in for the support library's reading of a person from a persistable bundle.
package person

import android.os.PersistableBundle

object PersonBundles {
    @JvmStatic
    fun fromBundle(bundle: PersistableBundle?): ShortcutPerson {
        val b = bundle!!
        return ShortcutPerson(b.getString("name"), b.getString("uri"), b.getString("key"), b.getBoolean("isBot"), b.getBoolean("isImportant"))
    }
}
