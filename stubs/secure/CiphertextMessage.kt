// Stand-in for the crypto module's log message about a ciphertext (its size only).
package secure

class CiphertextMessage(private val ciphertext: ByteArray, private val mode: Int) : () -> Any? {
    override fun invoke(): Any? = if (mode == 1) "decrypting ${ciphertext.size} bytes" else "ciphertext of ${ciphertext.size} bytes"
}
