// Stand-in for the media library's platform version check.
package network

import android.os.Build

object AndroidVersion {
    @JvmStatic
    val SDK_INT: Int
        get() = Build.VERSION.SDK_INT
}
