/*
 * Supplies the Base58 digit table as bytes, so a digit's value indexes its ASCII character.
 */
package app.crypto

/**
 * The Base58 digits in order of value, as ASCII bytes: digit 0 is '1'. 0, O, I and l are left out.
 */
object Base58Alphabet {
    @JvmField
    val alphabet: ByteArray = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz".toByteArray(Charsets.US_ASCII)
}
