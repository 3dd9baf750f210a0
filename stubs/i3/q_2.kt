// Stand-in for the media library's streaming media period: its loader wrappers, transport choice, retries and errors.
package i3

import android.os.Handler
import java.io.IOException

class q_2(@JvmField val e: Handler) {
    @JvmField
    val w = ArrayList<Any?>() // loader wrappers

    @JvmField
    val v = Client()

    @JvmField
    var p0: Boolean = false // using TCP transport

    @JvmField
    var m0: Boolean = false // prepared

    @JvmField
    var o0: Int = 0 // port binding retry count

    @JvmField
    var e0: IOException? = null // preparation error

    @JvmField
    var f0: A5.e_2? = null // playback error

    /** The lowest buffered position of the loads not canceled, 0 when there is none. */
    fun s(): Long {
        var position = Long.MAX_VALUE
        for (wrapper in w) {
            wrapper as p_2
            if (!wrapper.b) {
                position = minOf(position, wrapper.c)
            }
        }
        return if (position == Long.MAX_VALUE) 0L else position
    }

    /** Finishes preparing once every track's format is known. */
    fun y() {
        if (m0) return
        for (wrapper in w) {
            if ((wrapper as p_2).d == null) return
        }
        m0 = true
    }

    /** The session client: its state (i0). */
    class Client {
        @JvmField
        var i0: Int = 0
    }

    companion object {
        /** Switches to TCP transport and cancels the current loads so they restart over it. */
        @JvmStatic
        fun x(period: q_2) {
            period.p0 = true
            for (wrapper in period.w) {
                (wrapper as p_2).a()
            }
        }
    }
}
