// Stand-in for the navigation library's back stack entry: one visit of a destination, with its arguments and a unique id.
package e4

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.t_2

class l_2(
    @JvmField val context: Context?,
    @JvmField val destination: A_2,
    @JvmField val arguments: Bundle?,
    @JvmField var hostLifecycleState: t_2,
    @JvmField val viewModelStoreProvider: s_2?,
    @JvmField val id: String,
    @JvmField val savedState: Bundle?,
)
