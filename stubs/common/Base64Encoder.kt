// Stand-in for the wallet-adapter library's base64 helper (standard alphabet, no line breaks).
package common

import android.util.Base64

object Base64Encoder {
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
