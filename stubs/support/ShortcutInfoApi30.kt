// Stand-in for the support library's API 30 shortcut-info reads.
package support

import android.content.pm.ShortcutInfo

object ShortcutInfoApi30 {
    @JvmStatic fun isCached(info: ShortcutInfo): Boolean = info.isCached
}
