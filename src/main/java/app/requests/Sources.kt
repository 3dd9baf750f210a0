/*
 * Turns the wallet's answers to dApp requests into responses on the wrapped call. Each source
 * wraps one call: onResult takes the first yes or no, complete takes the final value, and fail
 * sends an error back to the dApp. The authorization source also keeps the session's current
 * authorization and its repository in step with what the dApp is told. It reports reauthorization
 * outcomes through coroutines launched on the handler's scope.
 */
package app.requests

import app.auth.coroutines.AuthorisationSuccessCoroutine
import app.auth.coroutines.ReauthorisationStatusErrorCoroutine
import app.auth.coroutines.WalletAdapterHandler
import app.authorization.IdentityInfo
import app.callback.SignedPayloads
import app.future.RequestFuture
import app.protocol.SignAndSendFuture
import app.protocol.SignaturesResult
import app.protocol.SignedPayloadsFuture
import app.protocol.SignedPayloadsResult
import app.wallet.AuthErrorNotifier
import app.wallet.AuthorizeResult
import app.wallet.WalletSession
import auth.AuthorizationRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import protocol.BooleanCallback
import scenario.AuthorizationCall
import scenario.RpcCall
import scenario.SignPayloadsCallback
import scenario.SigningCall
import synonex.model.RequestType

/** A dApp's request declined by the wallet. */
class DeclinedError(message: String) : Exception(message)

/** A dApp request waiting for the wallet's answer; failing it sends the error to the dApp. */
abstract class ResponseSink(private val call: RpcCall) : BooleanCallback {
    val answered: Boolean get() = call.isAnswered

    override fun fail(error: Exception) = call.fail(error)
}

/**
 * An authorize, reauthorize or deauthorize request. Authorize completes with an AuthorizeResult
 * (or null when declined); reauthorize is answered through onResult; deauthorize completes with
 * null.
 */
class AuthorizeSource(
    private val call: AuthorizationCall,
    private val session: WalletSession,
    private val record: AuthorizationRecord? = null
) : ResponseSink(call), RequestFuture {

    override fun complete(value: Any?) {
        val repository = session.authRepository
        // Deauthorize ignores value and always answers with an empty JSON object, even when there
        // is no record to revoke.
        if (call.method == "deauthorize") {
            record?.let { repository.revoke(it) }
            // Only a matching token is cleared, so a different authorization that has become
            // current is kept.
            if (session.authState?.authToken == record?.authToken) session.authState = null
            call.completeWith(JSONObject())
            return
        }
        // A value that is neither null nor an AuthorizeResult throws ClassCastException here
        // instead of failing the call.
        val result = value as AuthorizeResult?
        if (result == null) {
            fail(DeclinedError("authorization request declined"))
            return
        }
        // The new authorization becomes the session's current one before the dApp is answered with
        // it.
        val issued = repository.issue(
            IdentityInfo(call.identityName, call.identityUri, call.iconUri), result.accounts, call.chain, result.authorizationScope
        )
        session.authState = issued
        call.completeWithAuthorization(issued, issued.authToken, result.signInResult)
    }

    override fun onResult(value: Boolean) {
        // The handler is cast before the record is checked, so a wrong handler type throws first.
        // A source built without a record cannot answer reauthorize.
        val handler = session.callback.handler as WalletAdapterHandler
        val current = record ?: throw IllegalStateException("onResult answers reauthorize only")
        val details = "identityName: ${call.identityName} identityUri: ${call.identityUri} chain: ${current.chain}"
        // A refusal posts the notifier with 2 to the session handler and launches the status-error
        // coroutine with the identity and chain details. This method does not complete the call
        // itself.
        if (!value) {
            session.handler.post(AuthErrorNotifier(call, 2))
            launch(handler, ReauthorisationStatusErrorCoroutine(handler, "reauthorize FAILED, $details", null, null))
            return
        }
        // A null reissue posts the notifier with 3 and leaves the session's authorization
        // unchanged.
        val reissued = session.authRepository.reissue(current)
        if (reissued == null) {
            session.handler.post(AuthErrorNotifier(call, 3))
            return
        }
        // On success, the new authorization replaces the current one and the dApp gets its token
        // with no sign-in result. An event then reports the scope bytes decoded as UTF-8. Identity
        // name and URI are added only when present.
        session.authState = reissued
        call.completeWithAuthorization(reissued, reissued.authToken, null)
        val event = JSONObject()
            .put("requestType", RequestType.REQUEST_REAUTHORISE.value)
            .put("chain", reissued.chain)
            .put("authorizationScope", String(reissued.scope, Charsets.UTF_8))
        call.identityName?.let { event.put("identityName", it) }
        call.identityUri?.let { event.put("identityUri", it.toString()) }
        launch(handler, AuthorisationSuccessCoroutine(handler, event.toString(), null))
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(handler: WalletAdapterHandler, block: Any) {
        handler.scope.launch(block = block as suspend CoroutineScope.() -> Unit)
    }
}

/** A sign_transactions or sign_messages request: completes with the signed payloads. */
class SignTransactionsSource(private val call: SigningCall) :
    ResponseSink(call), SignPayloadsCallback, SignedPayloads, SignedPayloadsFuture {
    override val payloads: Array<ByteArray> get() = call.payloads

    override fun completeWithSignedPayloads(result: SignedPayloadsResult) = call.completeWithPayloads(result.signedPayloads)

    override fun completeWithError(error: Exception) = fail(error)

    /**
     * Only a refusal acts at once. An approval does nothing here, because the signed payloads
     * arrive later through complete.
     */
    override fun onResult(value: Boolean) {
        if (!value) fail(DeclinedError("sign request declined"))
    }

    /**
     * Any value other than SignedPayloadsResult throws ClassCastException; the same holds for
     * SignaturesResult in the sign-and-send source.
     */
    override fun complete(value: Any?) = completeWithSignedPayloads(value as SignedPayloadsResult)
}

/** A sign_and_send_transactions request: completes with the transaction signatures. */
class SignAndSendSource(private val call: SigningCall) : ResponseSink(call), SignAndSendFuture {
    val payloads: Array<ByteArray> get() = call.payloads
    val minContextSlot: Int? get() = call.minContextSlot

    override fun completeWithSignatures(result: SignaturesResult) = call.completeWithPayloads(result.signatures)

    override fun completeWithError(error: Exception) = fail(error)

    override fun onResult(value: Boolean) {
        if (!value) fail(DeclinedError("sign request declined"))
    }

    override fun complete(value: Any?) = completeWithSignatures(value as SignaturesResult)
}
