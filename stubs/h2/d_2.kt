// Stand-in for the support library's content-info builder.
package h2

import android.net.Uri
import android.os.Bundle

interface d_2 {
    fun h(): g_2
    fun j(bundle: Bundle)
    fun m(uri: Uri)
    fun n(i: Int)
}
