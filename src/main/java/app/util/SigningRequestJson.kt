/*
 * Converts signing requests from a map into library SigningRequest objects, and signing responses
 * into a JSON string. Each request map gives a payload as a list of ints, which becomes bytes, and
 * requested signatures as strings, which become Uris. Each response is written with its signatures
 * in Base58 and its derivation paths as text.
 */
package app.util

import android.net.Uri
import app.auth.coroutines.SynoNexKey.PAYLOAD
import app.auth.coroutines.SynoNexKey.REQUESTED_SIGNATURES
import app.auth.coroutines.SynoNexKey.RESOLVED_DERIVATION_PATHS
import app.auth.coroutines.SynoNexKey.SIGNATURES
import app.auth.coroutines.SynoNexKey.SIGNING_REQUESTS
import app.auth.coroutines.SynoNexKey.SIGNING_RESPONSES
import com.solanamobile.synonex.SigningRequest
import com.solanamobile.synonex.SigningResponse
import org.json.JSONArray
import org.json.JSONObject

object SigningRequestJson {
fun parseSigningRequests(signingRequestsJsonMap: HashMap<String, Any?>): ArrayList<SigningRequest> {
    val signingRequests : ArrayList<SigningRequest> = ArrayList()

    // getValue throws NoSuchElementException if the key is absent, while a present null value
    // throws the Exception with this message instead.
    val jsonSigningRequests = signingRequestsJsonMap.getValue(SIGNING_REQUESTS.value) as ArrayList<*>? ?: throw Exception("signingRequests argument is null.")
    jsonSigningRequests.forEach { requestObj ->
        val requestInstance = requestObj as HashMap<String, Any?>

        val jsonPayload = requestInstance.getValue(PAYLOAD.value) as ArrayList<*>? ?: throw Exception("payload argument is null.")
        val jsonRequestedSignatures = requestInstance.getValue(REQUESTED_SIGNATURES.value) as ArrayList<*>? ?: throw Exception("requestedSignatures argument is null.")

        // Each payload entry must be an Int, and only its low 8 bits are kept, so 255 becomes the
        // byte -1.
        val signingRequest = SigningRequest(
                jsonPayload.toByteArray(),
                jsonRequestedSignatures.map { requestedSignature -> Uri.parse(requestedSignature as String) }
        )

        signingRequests.add(signingRequest)
    }

    return signingRequests
}

fun serializeSigningResponses(signingResponses: ArrayList<SigningResponse>): String {
    val jsArray = JSONArray().apply {
        signingResponses.forEach { response ->
            put(JSONObject().apply {
                // Base58 keeps leading zero bytes of a signature as leading '1' characters.
                put(SIGNATURES.value, JSONArray().also { jsArray ->
                    response.signatures.forEach { jsArray.put(it.encodeBase58()) }
                })

                put(RESOLVED_DERIVATION_PATHS.value, JSONArray().also { jsArray ->
                    response.resolvedDerivationPaths.forEach { jsArray.put(it.toString()) }
                })
            })
        }
    }

    // The result is one object holding an array under the responses key, with the responses in
    // input order.
    return JSONObject(mapOf(SIGNING_RESPONSES.value to jsArray)).toString()
}
}
