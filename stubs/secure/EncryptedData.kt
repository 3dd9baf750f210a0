// Stand-in for the crypto module's encrypted payload: the IV followed by the ciphertext and tag.
package secure

class EncryptedData(@JvmField val bytes: ByteArray)
