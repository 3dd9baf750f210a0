// Stand-in for the support library's check that a shortcut carries only its key fields.
package shortcut

import android.content.pm.ShortcutInfo

object ShortcutKeyFields {
    @JvmStatic fun hasKeyFieldsOnly(info: ShortcutInfo): Boolean = info.hasKeyFieldsOnly()
}
