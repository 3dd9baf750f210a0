/*
 * Checks SigningCodec's Base58 encoding and decoding. Also checks that SigningRequestJson parses
 * signing requests from method-call maps and serializes signing responses to JSON. Each encoding
 * case runs both ways, so every byte array must round-trip through its text form.
 */
package app.util

import android.net.Uri
import com.solanamobile.synonex.SigningResponse
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SigningCodecTest {
    @Test
    fun base58BothWays() {
        // Each leading zero byte encodes as a leading '1', so 00 00 01 becomes "11" followed by
        // "2", the digit for value 1. An empty array gives an empty string.
        val cases = mapOf(
            "Hello World!".toByteArray() to "2NEpo7TZRRrLZSi2U",
            byteArrayOf(0, 0, 1) to "112",
            byteArrayOf(0, 0x0f, -1) to "12Dc",
            ByteArray(0) to ""
        )
        for ((bytes, text) in cases) {
            assertEquals(text, SigningCodec.encode(bytes))
            assertArrayEquals(bytes, text.decodeBase58())
        }
        assertEquals(listOf(listOf<Byte>(0, 0, 1), "Hello World!".toByteArray().toList()),
            SigningCodec.decodeList(arrayListOf("112", "2NEpo7TZRRrLZSi2U")).map { it.toList() })
        // '0' is not in the Base58 alphabet, so decoding fails with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { "10".decodeBase58() }
    }

    @Test
    fun signingRequestJsonBothWays() {
        val request = hashMapOf<String, Any?>("payload" to arrayListOf(1, 255), "requestedSignatures" to arrayListOf("bip44:/0'", "bip44:/1'"))
        val parsed = SigningRequestJson.parseSigningRequests(hashMapOf("signingRequests" to arrayListOf(request)))
        // Payload integers are narrowed to bytes, so 255 becomes -1.
        assertArrayEquals(byteArrayOf(1, -1), parsed.single().payload)
        assertEquals(listOf(Uri.parse("bip44:/0'"), Uri.parse("bip44:/1'")), parsed.single().requestedSignatures)
        val missing = hashMapOf<String, Any?>("payload" to null, "requestedSignatures" to arrayListOf<String>())
        // A null payload fails with exactly this message.
        assertEquals("payload argument is null.", assertThrows(Exception::class.java) {
            SigningRequestJson.parseSigningRequests(hashMapOf("signingRequests" to arrayListOf(missing)))
        }.message)

        val json = SigningRequestJson.serializeSigningResponses(arrayListOf(
            SigningResponse(listOf(byteArrayOf(0, 0, 1)), listOf(Uri.parse("bip32:/m/44'/501'/0'")))
        ))
        val response = JSONObject(json).getJSONArray("signingResponses").getJSONObject(0)
        // Signatures are Base58-encoded, so the bytes 00 00 01 appear as "112". Derivation paths
        // are written as their Uri strings.
        assertEquals("112", response.getJSONArray("signatures").getString(0))
        assertEquals("bip32:/m/44'/501'/0'", response.getJSONArray("resolvedDerivationPaths").getString(0))
    }
}
