// Stand-in for the barcode scanner plug-in's buffer helper: a view of length bytes from offset.
package utils

import java.nio.ByteBuffer

object ByteBufferUtils {
    @JvmStatic
    fun slice(offset: Int, buffer: ByteBuffer, length: Int): ByteBuffer {
        val view = buffer.duplicate()
        view.position(offset)
        view.limit(offset + length)
        return view.slice()
    }
}
