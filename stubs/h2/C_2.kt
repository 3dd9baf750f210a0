// Stand-in for the support library's window-insets controller from SDK 30: the view (b) or the platform controller (c) it drives.
package h2

import android.view.View
import android.view.WindowInsetsController

class C_2(@JvmField var b: View?) {
    @JvmField
    var c: WindowInsetsController? = null
}
