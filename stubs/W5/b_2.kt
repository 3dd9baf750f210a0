// Stand-in for the image-loading library's byte-buffer utilities: writes a buffer's remaining bytes to a file.
package W5

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer

object b_2 {
    @JvmStatic
    fun b(buffer: ByteBuffer, file: File) {
        buffer.position(0)
        RandomAccessFile(file, "rw").use { raf ->
            val channel = raf.channel
            channel.write(buffer)
            channel.force(false)
            // This stub cuts the file to the bytes just written, while the library's version
            // leaves in place any longer tail that the file already had.
            raf.setLength(channel.position())
        }
    }
}
