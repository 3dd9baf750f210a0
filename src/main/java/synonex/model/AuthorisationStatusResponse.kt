/*
 * Builds the authorisation-status reply. toJson turns the fields into a JSON string tagged with
 * the process-authorisation request type and a fixed authorised flag, encodes the public key
 * through SigningCodec, and adds optional fields only when they are present. The array fields get
 * hand-written equals, hashCode and toString, so that byte and string arrays compare and print by
 * content rather than by reference. None of these four methods calls another.
 */
package synonex.model

import app.signin.SignInResult
import app.util.SigningCodec
import org.json.JSONArray
import org.json.JSONObject

data class AuthorisationStatusResponse(
    val verified: Boolean,
    val publicKeyBytes: ByteArray,
    val accountLabel: String?,
    val identityName: String?,
    val iconRelativeUri: String?,
    val associationType: String,
    val authorizationScope: String,
    val chain: String,
    val features: Array<String>?,
    val addresses: Array<String>?,
    val signInResult: SignInResult?
) {
    fun toJson(): String {
        val obj = JSONObject()
        obj.put("requestType", RequestType.REQUEST_PROCESS_AUTHORISATION.value)
        // There is no field for this flag, so every reply built here says authorised=true, and
        // hashCode and toString assume the same.
        obj.put("authorised", true)
        obj.put("verified", verified)
        obj.put("chain", chain)

        // Raw key bytes never enter the JSON; only the SigningCodec text form does.
        val encodedPublicKey = SigningCodec.encode(publicKeyBytes)
        obj.put("publicKeyEncoded", encodedPublicKey)

        // With Android's org.json, putting a null value removes the key, so a null accountLabel
        // leaves the key out, just as the explicit null checks below do.
        obj.put("accountLabel", accountLabel)
        obj.put("associationType", associationType)
        obj.put("authorizationScope", authorizationScope)

        if (identityName != null) {
            obj.put("identityName", identityName)
        }
        if (iconRelativeUri != null) {
            obj.put("iconRelativeUri", iconRelativeUri)
        }

        // Elements are copied in order into a JSONArray; an empty array still writes an empty
        // list, while null leaves the key out.
        if (features != null) {
            val featuresArray = JSONArray()
            for (feature in features) {
                featuresArray.put(feature)
            }
            obj.put("features", featuresArray)
        }
        if (addresses != null) {
            val addressesArray = JSONArray()
            for (address in addresses) {
                addressesArray.put(address)
            }
            obj.put("addresses", addressesArray)
        }
        if (signInResult != null) {
            // signInResult is written as its toString text, a plain string rather than a nested
            // JSON object.
            obj.put("signInResult", signInResult.toString())
        }
        return obj.toString()
    }

    /**
     * contentEquals lets replies with equal bytes in different array instances compare equal;
     * signInResult is not compared, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AuthorisationStatusResponse
        if (verified != other.verified) return false
        if (!publicKeyBytes.contentEquals(other.publicKeyBytes)) return false
        if (accountLabel != other.accountLabel) return false
        if (null != null) return false
        if (identityName != other.identityName) return false
        if (iconRelativeUri != other.iconRelativeUri) return false
        if (associationType != other.associationType) return false
        if (authorizationScope != other.authorizationScope) return false
        if (chain != other.chain) return false
        if (features != null) {
            if (other.features == null) return false
            if (!features.contentEquals(other.features)) return false
        } else if (other.features != null) return false
        if (addresses != null) {
            if (other.addresses == null) return false
            if (!addresses.contentEquals(other.addresses)) return false
        } else if (other.addresses != null) return false
        return true
    }

    /**
     * Folds the fields in the same order as equals, using the usual 31 multiplier; 1231 and 1237
     * are the values Java's Boolean.hashCode gives for true and false.
     */
    override fun hashCode(): Int {
        var result = 1231 // authorised is always true
        result = 31 * result + (if (verified) 1231 else 1237)
        result = 31 * result + publicKeyBytes.contentHashCode()
        result = 31 * result + (accountLabel?.hashCode() ?: 0)
        result = 31 * result + 0 // identityUri always null in this data class
        result = 31 * result + (identityName?.hashCode() ?: 0)
        result = 31 * result + (iconRelativeUri?.hashCode() ?: 0)
        result = 31 * result + associationType.hashCode()
        result = 31 * result + authorizationScope.hashCode()
        result = 31 * result + chain.hashCode()
        result = 31 * result + (features?.contentHashCode() ?: 0)
        result = 31 * result + (addresses?.contentHashCode() ?: 0)
        return result
    }

    /**
     * contentToString prints array contents, and for a null features or addresses it yields the
     * text null.
     */
    override fun toString(): String =
        "AuthorisationStatusResponse(authorised=true, verified=$verified, publicKeyBytes=${publicKeyBytes.contentToString()}" +
            ", accountLabel=$accountLabel, identityUri=null, identityName=$identityName, iconRelativeUri=$iconRelativeUri" +
            ", associationType=$associationType, authorizationScope=$authorizationScope, chain=$chain" +
            ", features=${features.contentToString()}, addresses=${addresses.contentToString()}" +
            ", signInResult=$signInResult)"
}
