// Stand-in for the support library's shortcut-info reads.
package shortcut

import android.content.pm.ShortcutInfo
import android.os.UserHandle

object ShortcutInfoReads {
    @JvmStatic fun packageOf(info: ShortcutInfo): String = info.`package`
    @JvmStatic fun userOf(info: ShortcutInfo): UserHandle = info.userHandle
    @JvmStatic fun lastChangedOf(info: ShortcutInfo): Long = info.lastChangedTimestamp
    @JvmStatic fun isDynamic(info: ShortcutInfo): Boolean = info.isDynamic
    @JvmStatic fun isPinned(info: ShortcutInfo): Boolean = info.isPinned
    @JvmStatic fun isDeclaredInManifest(info: ShortcutInfo): Boolean = info.isDeclaredInManifest
    @JvmStatic fun isImmutable(info: ShortcutInfo): Boolean = info.isImmutable
    @JvmStatic fun isEnabled(info: ShortcutInfo): Boolean = info.isEnabled
}
