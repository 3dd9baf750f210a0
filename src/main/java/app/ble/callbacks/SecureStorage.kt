/*
 * Encrypts and decrypts one file with AES-GCM: cipher is called first for the mode, then write or
 * read uses that cipher.
 */
package app.ble.callbacks

import java.io.File
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/** One stored entry: a file holding the IV followed by the encrypted content. */
class SecureStorage(val file: File) {
    /**
     * A missing file also counts as no data, since length() is 0 for it.
     */
    fun hasData(): Boolean = file.length() > 0

    /** A cipher for [mode] under [key]: a fresh IV to encrypt, the IV stored in the file to decrypt. */
    fun cipher(mode: CipherMode, key: SecretKey): Cipher {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        if (mode == CipherMode.Encrypt) {
            cipher.init(Cipher.ENCRYPT_MODE, key)
        } else {
            // Decrypt opens the file here, so a missing file fails already in cipher.
            val iv = file.inputStream().use { it.readNBytes(IV_SIZE) }
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        }
        return cipher
    }

    fun write(cipher: Cipher, content: ByteArray) {
        // read expects the stored IV to be exactly IV_SIZE bytes.
        file.writeBytes(cipher.iv + cipher.doFinal(content))
    }

    fun read(cipher: Cipher): ByteArray {
        val bytes = file.readBytes()
        // The first 12 bytes are skipped as the IV; GCM checks the 128-bit tag, so a changed file
        // makes doFinal throw.
        return cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE)
    }

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_SIZE = 12
        private const val TAG_BITS = 128
    }
}
