/*
 * Carries a privileged-method request and serialises it for transport. toJson writes the text
 * fields, decodes the scope bytes as UTF-8, and encodes the public key and each payload with
 * SigningCodec. equals and hashCode are written by hand, so the byte arrays and the array of
 * payloads are compared by content.
 */
package synonex.model

import android.net.Uri
import app.util.SigningCodec
import java.nio.charset.StandardCharsets
import org.json.JSONArray
import org.json.JSONObject

data class PrivilegedMethodRequest(
    val requestType: String,
    val identityName: String?,
    val identityUri: Uri?,
    val iconRelativeUri: Uri?,
    val authorizationScope: ByteArray,
    val authorizedPublicKey: ByteArray,
    val chain: String,
    val payloads: Array<ByteArray>
) {
    fun toJson(): String {
        val obj = JSONObject()
        obj.put("requestType", requestType)
        obj.put("chain", chain)
        if (identityName != null) {
            obj.put("identityName", identityName)
        }
        if (identityUri != null) {
            // The Uri goes in as an object; when the JSON is rendered, it is written as its string
            // form.
            obj.put("identityUri", identityUri)
        }
        if (iconRelativeUri != null) {
            obj.put("iconRelativeUri", iconRelativeUri)
        }
        // The scope bytes are read as UTF-8 text; invalid sequences become replacement characters
        // instead of throwing.
        val scope = String(authorizationScope, StandardCharsets.UTF_8)
        obj.put("authorizationScope", scope)
        val encodedValue = SigningCodec.encode(authorizedPublicKey)
        obj.put("authorizedPublicKey", encodedValue)
        val payloadsArray = JSONArray()
        // Payloads keep their input order, with one encoded string per payload; an empty array
        // gives an empty JSON list.
        for (payload in payloads) {
            val encodedPayload = SigningCodec.encode(payload)
            payloadsArray.put(encodedPayload)
        }
        obj.put("payloads", payloadsArray)
        return obj.toString()
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PrivilegedMethodRequest
        if (requestType != other.requestType) return false
        if (identityName != other.identityName) return false
        if (identityUri != other.identityUri) return false
        if (iconRelativeUri != other.iconRelativeUri) return false
        if (!authorizationScope.contentEquals(other.authorizationScope)) return false
        if (!authorizedPublicKey.contentEquals(other.authorizedPublicKey)) return false
        if (chain != other.chain) return false
        // contentDeepEquals compares each inner byte array by content, so every payload's bytes
        // and their order must match.
        if (!payloads.contentDeepEquals(other.payloads)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = requestType.hashCode()
        result = 31 * result + (identityName?.hashCode() ?: 0)
        result = 31 * result + (identityUri?.hashCode() ?: 0)
        result = 31 * result + (iconRelativeUri?.hashCode() ?: 0)
        result = 31 * result + authorizationScope.contentHashCode()
        result = 31 * result + authorizedPublicKey.contentHashCode()
        result = 31 * result + chain.hashCode()
        // contentDeepHashCode mirrors the contentDeepEquals check, so equal requests get equal
        // hash codes.
        result = 31 * result + payloads.contentDeepHashCode()
        return result
    }
}
