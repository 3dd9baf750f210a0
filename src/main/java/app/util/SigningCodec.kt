package app.util

import app.callback.SignedPayloads
import app.crypto.Base58Alphabet
import app.text.Base58Constants
import app.wallet.SignPayloadsRequest
import java.nio.charset.StandardCharsets

/**
 * Every element must be an Int. Only its low 8 bits are kept, so 255 becomes -1 and 256 becomes 0.
 */
fun List<*>.toByteArray(): ByteArray {
    val byteArray = ByteArray(size)
    for (i: Int in indices) {
        byteArray[i] = ((this as List<Int>)[i]).toByte()
    }
    return byteArray
}

fun ByteArray.encodeBase58(): String {
    val input = this
    // Allocate enough space in big-endian base58 representation.
    // log(256) / log(58), rounded up.
    val encoded = ByteArray((input.size * 352 + 255) / 256)
    // Leading zeroes are handled separately.
    var leadingZeroesCount = 0

    for (currentByte in input) {
        if (currentByte != 0.toByte()) break
        // Each leading zero byte becomes the first alphabet character.
        encoded[leadingZeroesCount++] = Base58Alphabet.alphabet[0]
    }

    var outputStart = encoded.size
    for (currentByte in input.copyOfRange(leadingZeroesCount, input.size)) {
        var carry = (currentByte.toInt() and 0xFF)
        var i = encoded.size - 1
        // This multiplies the digits by 256 and adds the byte, from the least significant end.
        // outputStart marks the highest digit so far.
        while (carry != 0 || i > outputStart) {
            carry += 256 * (encoded[i].toInt() and 0xFF)
            encoded[i] = (carry % 58).toByte()
            carry /= 58
            i--
        }
        outputStart = i
    }

    // Digits overwrite the front of the same buffer after the zero characters. Empty input gives
    // an empty string.
    for (i in outputStart + 1 until encoded.size) {
        encoded[leadingZeroesCount++] = Base58Alphabet.alphabet[encoded[i].toInt()]
    }
    return String(encoded, 0, leadingZeroesCount, StandardCharsets.UTF_8)
}

fun ArrayList<*>.toByteArrays(): ArrayList<ByteArray> {
    val byteArrays = ArrayList<ByteArray>(size)
    forEach { byteArrays.add((it as List<*>).toByteArray()) }
    return byteArrays
}

object SigningCodec {
fun describeRequest(request: SignPayloadsRequest): String {
    val authorizationScope: String = String(request.authorizationScope, StandardCharsets.UTF_8)
    // The callback must be SignedPayloads, or the cast throws.
    val payloads = (request.callback as SignedPayloads).payloads
    return "identityUri: ${request.identityUri} identityName: ${request.identityName} iconRelativeUri: ${request.iconUri} authorizationScope: $authorizationScope authorizedPublicKey: ${request.authorizedPublicKey} payloads: $payloads chain: ${request.chain}"
}

/**
 * The Base58 text of [bytes], as encodeBase58 gives it.
 */
fun encode(bytes: ByteArray): String = bytes.encodeBase58()

/**
 * Each Base58 string of [encoded] decoded to its bytes, in the same order.
 */
fun decodeList(encoded: List<String>): ArrayList<ByteArray> = encoded.mapTo(ArrayList()) { it.decodeBase58() }
}

/**
 * The inverse of encodeBase58: each leading '1' gives a zero byte, and a character outside the
 * alphabet throws IllegalArgumentException.
 */
fun String.decodeBase58(): ByteArray {
    val zeroDigit = Base58Alphabet.alphabet[0].toInt().toChar()
    var leadingZeroesCount = 0
    while (leadingZeroesCount < length && this[leadingZeroesCount] == zeroDigit) leadingZeroesCount++
    // A Base58 digit holds less than a byte, so the bytes never outnumber the characters.
    val decoded = ByteArray(length)
    var outputStart = decoded.size
    for (c in substring(leadingZeroesCount)) {
        var carry = if (c.code < 128) Base58Constants.table[c.code] else -1
        require(carry >= 0) { "Invalid Base58 character '$c'" }
        var i = decoded.size - 1
        // Multiplies the bytes by 58 and adds the digit, from the least significant end.
        while (carry != 0 || i > outputStart) {
            carry += 58 * (decoded[i].toInt() and 0xFF)
            decoded[i] = (carry and 0xFF).toByte()
            carry = carry shr 8
            i--
        }
        outputStart = i
    }
    return ByteArray(leadingZeroesCount) + decoded.copyOfRange(minOf(outputStart + 1, decoded.size), decoded.size)
}
