// Stand-in for the wallet-adapter library's incoming JSON-RPC requests: each call answers its request once, with a result or an error.
package scenario

import android.net.Uri
import android.util.Base64
import app.authorization.AuthorizationResult
import app.protocol.InvalidPayloadsError
import app.requests.DeclinedError
import app.signin.SignInResult
import org.json.JSONArray
import org.json.JSONObject
import signin.SignInPayload
import java.util.concurrent.atomic.AtomicBoolean

/** JSON-RPC error codes of the mobile-wallet-adapter protocol. */
object RpcErrors {
    /**
     * This stub defines only six codes. The mobile-wallet-adapter protocol has more, such as -4
     * for transactions that were signed but not submitted and -6 for too many payloads, so no
     * answer from this stub carries them.
     */
    const val AUTHORIZATION_FAILED = -1
    const val INVALID_PAYLOADS = -2
    const val NOT_SIGNED = -3
    const val INVALID_PARAMS = -32602
    const val METHOD_NOT_FOUND = -32601
    const val INTERNAL_ERROR = -32603
}

open class RpcCall(
    val method: String,
    val params: JSONObject,
    private val reply: (JSONObject) -> Unit
) {
    private val answered = AtomicBoolean(false)

    /** Whether the request has had its one answer. */
    val isAnswered: Boolean get() = answered.get()

    protected fun answer(response: JSONObject) {
        if (answered.compareAndSet(false, true)) reply(response)
    }

    fun completeWith(result: JSONObject) = answer(JSONObject().put("result", result))

    open fun fail(error: Exception) {
        val code = when (error) {
            is NotAuthorizedException -> RpcErrors.AUTHORIZATION_FAILED
            is InvalidPayloadsError -> RpcErrors.INVALID_PAYLOADS
            is IllegalArgumentException -> RpcErrors.INVALID_PARAMS
            is RequestDeclinedException, is DeclinedError -> declinedCode
            else -> RpcErrors.INTERNAL_ERROR
        }
        val body = JSONObject().put("code", code).put("message", error.message ?: error.toString())
        if (error is InvalidPayloadsError) {
            body.put("data", JSONObject().put("valid", JSONArray(error.valid.toList())))
        }
        answer(JSONObject().put("error", body))
    }

    /** The code a declined request gets: not signed, or authorization failed for authorize calls. */
    protected open val declinedCode: Int = RpcErrors.NOT_SIGNED

    companion object {
        fun decode(value: String): ByteArray = Base64.decode(value, Base64.DEFAULT)
        fun encode(value: ByteArray): String = Base64.encodeToString(value, Base64.NO_WRAP)

        fun strings(array: JSONArray?): Array<String>? =
            array?.let { a -> Array(a.length()) { a.getString(it) } }
    }
}

/** authorize, reauthorize and deauthorize. */
class AuthorizationCall(method: String, params: JSONObject, reply: (JSONObject) -> Unit) :
    RpcCall(method, params, reply) {
    private val identity: JSONObject = params.optJSONObject("identity") ?: JSONObject()
    val identityName: String? = identity.optString("name").ifEmpty { null }
    val identityUri: Uri? = identity.optString("uri").ifEmpty { null }?.let { Uri.parse(it) }
    val iconUri: Uri? = identity.optString("icon").ifEmpty { null }?.let { Uri.parse(it) }
    val chain: String = params.optString("chain").ifEmpty { params.optString("cluster").ifEmpty { "solana:mainnet" } }
    val features: Array<String>? = strings(params.optJSONArray("features"))
    val addresses: Array<String>? = strings(params.optJSONArray("addresses"))
    val authToken: String? = params.optString("auth_token").ifEmpty { null }
    val signInPayload: SignInPayload? = params.optJSONObject("sign_in_payload")?.let { SignInPayload.fromJson(it) }

    override val declinedCode: Int = RpcErrors.AUTHORIZATION_FAILED

    /** Answers authorize and reauthorize with the issued auth token and its accounts. */
    fun completeWithAuthorization(record: AuthorizationResult, authToken: String, signInResult: SignInResult?) {
        val accounts = JSONArray()
        for (account in record.accounts()) {
            val entry = JSONObject().put("address", encode(account.publicKey!!))
            account.label?.let { entry.put("label", it) }
            entry.put("chains", JSONArray(account.chains.toList()))
            account.features?.let { entry.put("features", JSONArray(it.toList())) }
            accounts.put(entry)
        }
        val result = JSONObject().put("auth_token", authToken).put("accounts", accounts)
        signInResult?.let {
            result.put(
                "sign_in_result", JSONObject()
                    .put("address", encode(it.address))
                    .put("signed_message", encode(it.signedMessage))
                    .put("signature", encode(it.signature))
                    .put("signature_type", it.signatureType ?: "ed25519")
            )
        }
        completeWith(result)
    }
}

/** sign_transactions, sign_and_send_transactions and sign_messages. */
class SigningCall(method: String, params: JSONObject, reply: (JSONObject) -> Unit) :
    RpcCall(method, params, reply) {
    val payloads: Array<ByteArray> = params.optJSONArray("payloads").let { a ->
        if (a == null) throw IllegalArgumentException("request has no payloads")
        Array(a.length()) { decode(a.getString(it)) }
    }
    val addresses: Array<ByteArray>? = params.optJSONArray("addresses")?.let { a ->
        Array(a.length()) { decode(a.getString(it)) }
    }
    /**
     * This stub reads only min_context_slot from options. The protocol's
     * sign_and_send_transactions options can also carry commitment, skip_preflight and
     * max_retries, and this stub drops them.
     */
    val minContextSlot: Int? = params.optJSONObject("options")?.let {
        if (it.has("min_context_slot")) it.getInt("min_context_slot") else null
    }

    /** Answers with signed_payloads (or signatures for sign_and_send_transactions). */
    fun completeWithPayloads(values: Array<ByteArray>) {
        val key = if (method == "sign_and_send_transactions") "signatures" else "signed_payloads"
        completeWith(JSONObject().put(key, JSONArray(values.map { encode(it) })))
    }
}
