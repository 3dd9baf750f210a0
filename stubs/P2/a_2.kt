// Stand-in for the support library's window-insets controller for SDKs before 30: it keeps the view it controls.
package P2

import android.view.View

class a_2(@JvmField val a: View)
