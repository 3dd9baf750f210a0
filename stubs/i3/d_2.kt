// Stand-in for the media library's decoder buffer: the data it holds.
package i3

import java.nio.ByteBuffer

open class d_2 {
    @JvmField
    var a: ByteBuffer? = null
}
