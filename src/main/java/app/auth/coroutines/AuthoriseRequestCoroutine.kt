/*
 * Builds an authorisation-request event for the wallet: it waits for the source-verification
 * result, then packs the request type, verification flag, scope, chain, identity details,
 * features, addresses and optional sign-in payload into one JSONObject and sends its string form
 * through the wallet's event sink. Inputs that are null are left out of the event rather than
 * written as nulls.
 */
package app.auth.coroutines

import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject
import signin.SignInPayload
import common.Base64Encoder
import verification.AssociationType
import verification.AuthRequest
import verification.VerificationResult
import verification.VerifiedResult
import synonex.model.RequestType
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull

suspend fun authoriseRequest(
    wallet: WalletAdapterHandler,
    request: AuthRequest,
    associationType: AssociationType,
    uri: Uri?,
    identityName: String?,
    iconUri: Uri?,
    chain: String,
    features: Array<String>?,
    addresses: Array<String>?,
    signInPayload: SignInPayload?,
    source: Deferred<VerificationResult>,
) {

    // Waits at most 3000 ms for verification; a timeout or a null result falls back to the
    // request's default result, so a slow verification cannot hold the event back beyond that.
    val result = withTimeoutOrNull(3000L) { source.checkSource() } ?: request.defaultResult
    val scope = result.authorizationScope.value
    // Only a VerifiedResult reports true; any other result, including the default fallback,
    // reports false.
    val verified = result is VerifiedResult
    val eventArgs = JSONObject()

    eventArgs.put("requestType", RequestType.REQUEST_AUTHORISE.wireValue())
    eventArgs.put("verified", verified)
    eventArgs.put("associationType", associationType.wireValue())
    eventArgs.put("authorizationScope", scope)
    eventArgs.put("chain", chain)

    uri?.let {
        eventArgs.put("identityUri", it.toString())
    }
    identityName?.let {
        eventArgs.put("identityName", it)
    }
    iconUri?.let {
        eventArgs.put("iconRelativeUri", it.toString())
    }

    features?.let {
        val array = JSONArray()
        it.forEach {
                feature ->
            array.put(feature)
        }
        eventArgs.put("features", array)
    }

    addresses?.let {
        val array = JSONArray()
        it.forEach {
                address ->
            array.put(address)
        }
        eventArgs.put("addresses", array)
    }

    signInPayload?.let {
        val signInPayloadJson = JSONObject()
        signInPayloadJson.put("domain", it.domain)
        // The address bytes are Base64-encoded, and org.json's put removes a key whose value is
        // null, so an absent payload member does not appear in the object.
        signInPayloadJson.put("address", it.address?.let { bytes ->
            Base64Encoder.encode(bytes)
        })
        signInPayloadJson.put("statement", it.statement)
        signInPayloadJson.put("uri", it.uri?.toString())
        signInPayloadJson.put("version", it.version)
        signInPayloadJson.put("chainId", it.chainId)
        signInPayloadJson.put("nonce", it.nonce)
        signInPayloadJson.put("issuedAt", it.issuedAt)
        signInPayloadJson.put("expirationTime", it.expirationTime)
        signInPayloadJson.put("notBefore", it.notBefore)
        signInPayloadJson.put("requestId", it.requestId)

        // Resources become a JSON array of URI strings, added only when the payload carries a
        // list.
        it.resources?.let {
                uris ->
            val array = JSONArray()
            uris.forEach {
                array.put(it.toString())
            }
            signInPayloadJson.put("resources", array)
        }
        eventArgs.put("signInPayload", signInPayloadJson)
    }

    // The whole event goes out as one JSON string, not as a map.
    wallet.eventSink.success(eventArgs.toString())
}
