// Stand-in for the support library's API 28 shortcut-info reads.
package compat

import android.content.pm.ShortcutInfo

object ShortcutInfoApi28 {
    @JvmStatic fun disabledReason(info: ShortcutInfo): Int = info.disabledReason
}
