// Stand-in for the crypto module's log message about an encryption (sizes only, never the data).
package secure

class EncryptionMessage(private val plaintext: ByteArray, private val mode: Int, private val output: ByteArray) : () -> Any? {
    override fun invoke(): Any? = "encrypted ${plaintext.size} bytes into ${output.size} bytes"
}
