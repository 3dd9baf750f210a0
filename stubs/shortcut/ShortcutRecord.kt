// Stand-in for the support library's shortcut record: the fields read from a platform shortcut.
package shortcut

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.PersistableBundle
import locus.LocusRecord
import person.ShortcutPerson

class ShortcutRecord {
    @JvmField var context: Context? = null
    @JvmField var id: String? = null
    @JvmField var intents: Array<Intent>? = null
    @JvmField var activity: ComponentName? = null
    @JvmField var shortLabel: CharSequence? = null
    @JvmField var longLabel: CharSequence? = null
    @JvmField var disabledMessage: CharSequence? = null
    @JvmField var categories: Set<String>? = null
    @JvmField var persons: Array<ShortcutPerson?>? = null
    @JvmField var locusId: LocusRecord? = null
    @JvmField var rank: Int = 0
    @JvmField var extras: PersistableBundle? = null
}
