// Stand-in for the media library's subtitle input buffer: a decoder buffer whose data can be replaced.
package i3

import java.nio.ByteBuffer

class F_2 : d_2() {
    fun o(buffer: ByteBuffer) {
        a = buffer
    }
}
