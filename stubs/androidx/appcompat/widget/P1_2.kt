// Stand-in for the library value object that builds the signed-payloads status event sent to Dart.
package androidx.appcompat.widget

import android.net.Uri
import app.util.SigningCodec
import org.json.JSONArray
import org.json.JSONObject
import synonex.model.RequestType

class P1_2(
    private val identityName: String?,
    private val identityUri: Uri?,
    private val iconRelativeUri: Uri?,
    private val authorizationScope: String,
    private val authorizedPublicKey: String,
    private val chain: String,
    private val signedPayloads: List<ByteArray>
) {
    /** The event JSON: the request's identity, the caller's arguments and the encoded payloads. */
    fun c(): String = JSONObject().apply {
        put("requestType", RequestType.REQUEST_PROCESS_SIGNED_PAYLOADS.value)
        put("chain", chain)
        identityName?.let { put("identityName", it) }
        identityUri?.let { put("identityUri", it.toString()) }
        iconRelativeUri?.let { put("iconRelativeUri", it.toString()) }
        put("authorizationScope", authorizationScope)
        put("authorizedPublicKey", authorizedPublicKey)
        put("signedPayloads", JSONArray(signedPayloads.map { SigningCodec.encode(it) }))
    }.toString()
}
