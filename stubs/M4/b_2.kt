// Stand-in for the media library's crypto info: it carries the platform's crypto info (i).
package M4

import android.media.MediaCodec

class b_2 {
    @JvmField
    val i: Any? = MediaCodec.CryptoInfo()
}
