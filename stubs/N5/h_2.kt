// Stand-in for the image-loading library's GIF frame loader: its decoder holds the GIF's bytes (a.d).
package N5

import java.nio.ByteBuffer

class h_2(@JvmField val a: Decoder) {
    class Decoder(@JvmField val d: ByteBuffer)
}
