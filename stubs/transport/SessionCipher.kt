// Stand-in for the wallet-adapter library's session crypto: P-256 keys, the signed hello, ECDH + HKDF-SHA256 session keys and AES-GCM messages with sequence numbers.
package transport

import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object P256 {
    fun generate(): KeyPair =
        KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()

    /** The X9.62 uncompressed point: 0x04 || X || Y, 65 bytes. */
    fun encode(key: PublicKey): ByteArray {
        val point = (key as ECPublicKey).w
        return byteArrayOf(4) + unsigned(point.affineX) + unsigned(point.affineY)
    }

    fun decode(encoded: ByteArray): PublicKey {
        require(encoded.size == 65 && encoded[0] == 4.toByte()) { "not an uncompressed P-256 point" }
        val params = (generateParams.public as ECPublicKey).params
        val point = ECPoint(BigInteger(1, encoded.copyOfRange(1, 33)), BigInteger(1, encoded.copyOfRange(33, 65)))
        return KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(point, params))
    }

    fun sign(key: PrivateKey, data: ByteArray): ByteArray =
        Signature.getInstance("SHA256withECDSAinP1363Format").run { initSign(key); update(data); sign() }

    fun verify(key: PublicKey, data: ByteArray, signature: ByteArray): Boolean = try {
        Signature.getInstance("SHA256withECDSAinP1363Format").run { initVerify(key); update(data); verify(signature) }
    } catch (e: Exception) {
        false
    }

    private val generateParams by lazy { generate() }

    private fun unsigned(value: BigInteger): ByteArray {
        val bytes = value.toByteArray()
        return when {
            bytes.size == 32 -> bytes
            bytes.size > 32 -> bytes.copyOfRange(bytes.size - 32, bytes.size)
            else -> ByteArray(32 - bytes.size) + bytes
        }
    }
}

/**
 * One side's session cipher: the AES-128-GCM key is HKDF-SHA256 over the ECDH secret, salted with
 * the association public key. Each message is seq (4 bytes, big-endian) || IV (12) || ciphertext
 * and tag, the seq bytes being its additional data; each direction counts from 1.
 */
class SessionCipher(ownKey: KeyPair, otherPublic: PublicKey, associationPublicKey: ByteArray) {
    private val key: SecretKeySpec
    private var sent = 0
    private var received = 0

    init {
        val secret = KeyAgreement.getInstance("ECDH").run { init(ownKey.private); doPhase(otherPublic, true); generateSecret() }
        key = SecretKeySpec(hkdf(secret, associationPublicKey, 16), "AES")
    }

    @Synchronized
    fun encrypt(plain: ByteArray): ByteArray {
        val seq = ByteBuffer.allocate(4).putInt(++sent).array()
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        cipher.updateAAD(seq)
        return seq + iv + cipher.doFinal(plain)
    }

    @Synchronized
    fun decrypt(message: ByteArray): ByteArray {
        require(message.size >= 4 + 12 + 16) { "encrypted message too short" }
        val seq = message.copyOfRange(0, 4)
        val number = ByteBuffer.wrap(seq).int
        if (number != received + 1) throw SecurityException("sequence number $number out of order")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, message.copyOfRange(4, 16)))
        cipher.updateAAD(seq)
        val plain = cipher.doFinal(message.copyOfRange(16, message.size))
        received = number
        return plain
    }

    companion object {
        fun hkdf(ikm: ByteArray, salt: ByteArray, length: Int): ByteArray {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(salt, "HmacSHA256"))
            val prk = mac.doFinal(ikm)
            mac.init(SecretKeySpec(prk, "HmacSHA256"))
            val okm = ByteArray(length)
            var block = ByteArray(0)
            var offset = 0
            var counter = 1
            while (offset < length) {
                mac.update(block)
                mac.update(counter++.toByte())
                block = mac.doFinal()
                val n = minOf(block.size, length - offset)
                System.arraycopy(block, 0, okm, offset, n)
                offset += n
            }
            return okm
        }
    }
}
