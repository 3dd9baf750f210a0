// Stand-in for the media library's DRM session manager: prepares, hands out sessions for formats, and is released.
package b3

import android.os.Looper
import P2.t_2

interface g_2 {
    fun c()

    fun e(eventDispatcher: d_2?, format: t_2): Ta.c_2?

    fun h(format: t_2): Int

    fun j(eventDispatcher: d_2?, format: t_2): f_2

    fun k(looper: Looper, listener: X2.l_2)

    fun release()
}
