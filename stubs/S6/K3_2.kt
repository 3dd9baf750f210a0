// Stand-in for the media library's buffer allocation: a direct buffer in native byte order.
package S6

import java.nio.ByteBuffer
import java.nio.ByteOrder

object K3_2 {
    @JvmStatic
    fun a(capacity: Int): ByteBuffer = ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder())
}
