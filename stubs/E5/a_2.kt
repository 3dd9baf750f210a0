// Stand-in for the module loader's version policy: picks between the local and the remote module version.
package E5

import android.content.Context

interface a_2 {
    fun a(context: Context, labelType: String, label: M6.b_2): h_2
}
