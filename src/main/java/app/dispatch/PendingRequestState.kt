/*
 * Serves one of two roles, chosen by constructor. It is either the wallet-adapter handler's
 * callback object for one session, or the record of one authorized account. In the first role,
 * each dApp request callback either builds a request and launches a coroutine on the handler's
 * scope, or posts a DispatchRunnable with a branch number to the session's handler. The request
 * getters hide any request whose ResponseSink has already answered. The request callbacks need the
 * handler constructor, since they cast handler to WalletAdapterHandler, which throws when it is
 * null.
 */
package app.dispatch

import app.auth.coroutines.AuthorisationStatusErrorCoroutine
import app.auth.coroutines.CloseConnectionCoroutine
import app.auth.coroutines.WalletAdapterHandler
import app.auth.coroutines.authoriseRequest
import app.auth.coroutines.reauthorize
import app.requests.AuthorizeSource
import app.requests.ResponseSink
import app.requests.SignAndSendSource
import app.requests.SignTransactionsSource
import app.wallet.AuthorizeRequest
import app.wallet.ChainRequest
import app.wallet.SignPayloadsRequest
import app.wallet.WalletSession
import auth.AuthorizationRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import request.AsyncRequest
import scenario.AuthorizationCall
import scenario.SigningCall
import transport.LocalWebSocketServer
import verification.FailedResult
import wallet.RequestRunner
import wallet.SignMessagesRequest

/**
 * Either a session's callbacks (built with the handler: each dApp request becomes a pending
 * request and its dispatch branch) or one authorized account (its public key, display address,
 * label, chains and features; data holds the public key).
 */
class PendingRequestState {
    /**
     * Null in an account record; set by the handler constructor.
     */
    @JvmField
    var handler: Any? = null

    /** Each request is pending until it has its one answer (Dart's status, the trust check's failure or cancel). */
    var authorizeRequest: AuthorizeRequest? = null
        get() = field?.takeUnless(::answered)
    /** The pending sign-and-send (AuthorizeRequest) or sign-messages (SignMessagesRequest) request. */
    var pendingRequest: Any? = null
    /**
     * The pending sign-transactions request. It is read through signTransactionsRequest, which
     * hides it once answered.
     */
    var pendingSignRequest: SignPayloadsRequest? = null

    /**
     * In the account role, data refers to this same array, not a copy.
     */
    var publicKey: ByteArray? = null
    @JvmField
    var data: Any? = null
    var displayAddress: String? = null
    var label: String? = null
    /**
     * Stays empty, not null, in the handler role.
     */
    var chains: Array<String> = arrayOf()
    /**
     * Null when the account is given no features.
     */
    var features: Array<String>? = null

    constructor(handler: WalletAdapterHandler) {
        this.handler = handler
    }

    constructor(publicKey: ByteArray, displayAddress: String, label: String?, chains: Array<String>, features: Array<String>?) {
        this.publicKey = publicKey
        this.data = publicKey
        this.displayAddress = displayAddress
        this.label = label
        this.chains = chains
        this.features = features
    }

    /**
     * Exposes handler untyped; null in an account record.
     */
    val emitter: Any? get() = handler
    /**
     * Each getter repeats the answered check on every read. A request answered in the meantime
     * reads as null, though the field is not cleared.
     */
    val signTransactionsRequest: SignPayloadsRequest? get() = pendingSignRequest?.takeUnless(::answered)
    /**
     * pendingRequest holds either kind, and the safe cast gives null for the other one.
     */
    val signAndSendTransactionsRequest: AuthorizeRequest? get() = (pendingRequest as? AuthorizeRequest)?.takeUnless(::answered)
    /**
     * Unwraps the inner SignPayloadsRequest of a sign-messages request and checks that inner
     * request for an answer.
     */
    val signMessagesRequest: SignPayloadsRequest?
        get() = (pendingRequest as? SignMessagesRequest)?.request?.takeUnless(::answered)

    /**
     * The cast to ResponseSink is unchecked, so a request whose callback is another type throws
     * ClassCastException.
     */
    private fun answered(request: AsyncRequest) = (request.callback as ResponseSink).answered

    /**
     * A non-null cast, so it throws whenever handler is null.
     */
    private val wallet get() = handler as WalletAdapterHandler

    /** A privileged request is allowed unless the caller failed the client-trust check for its identity. */
    fun isAllowed(request: AsyncRequest): Boolean {
        // A request that is not a BaseRequest is checked with a null identity URI.
        val identityUri = (request as? app.wallet.BaseRequest)?.identityUri
        // Any result other than FailedResult allows the request. A null associationClient throws
        // instead.
        return wallet.associationClient!!.check(identityUri) !is FailedResult
    }

    fun authorize(request: SignMessagesRequest): Boolean = isAllowed(request.request)

    @Suppress("UNCHECKED_CAST")
    fun onAuthorizeRequest(session: WalletSession, call: AuthorizationCall) {
        // Read first, so a missing client throws before any request is built.
        val client = wallet.associationClient!!
        // Both the failure path below and the pending request answer through this source.
        val source = AuthorizeSource(call, session)
        // A chain that is not a chain identifier fails the request before anything is pending.
        try {
            ChainRequest(source, call.identityName, call.identityUri, call.iconUri, call.chain, call.addresses, null, call.signInPayload)
        } catch (e: IllegalArgumentException) {
            // The source is failed before the error coroutine is launched, so the dApp has its
            // answer first. authorizeRequest is left unchanged.
            source.fail(e)
            val message = "onAuthorizeRequest FAILED, identityUri: ${call.identityUri} chain: ${call.chain}"
            // Reports the failure on the handler's scope with the message and the exception text.
            // The cast adapts the coroutine object to launch's block type.
            wallet.scope.launch(block = AuthorisationStatusErrorCoroutine(wallet, message, e.message, null) as suspend CoroutineScope.() -> Unit)
            return
        }
        // Set before the launch, so it is already readable when the launched coroutine runs. An
        // earlier unanswered request is replaced.
        authorizeRequest = AuthorizeRequest(source, call.identityName, call.identityUri, call.iconUri, call.chain, null)
        wallet.scope.launch {
            // client.verify is evaluated inside the coroutine, as part of this argument list.
            authoriseRequest(
                wallet, client, client.associationType, call.identityUri, call.identityName, call.iconUri,
                call.chain, call.features, call.addresses, call.signInPayload, client.verify(call.identityUri)
            )
        }
    }

    fun onReauthorizeRequest(session: WalletSession, call: AuthorizationCall, record: AuthorizationRecord) {
        val client = wallet.associationClient!!
        // Name, URI, icon, chain and scope come from the stored record, not from the call.
        val request = AuthorizeRequest(
            AuthorizeSource(call, session, record), record.info.name, record.info.uri, record.info.iconUri, record.chain, record.scope
        )
        // Not stored in authorizeRequest. The request goes straight to reauthorize, together with
        // the verification result.
        wallet.scope.launch { reauthorize(client.verify(call.identityUri), client, request) }
    }

    fun onDeauthorizedEvent(session: WalletSession, call: AuthorizationCall, record: AuthorizationRecord) {
        // Branch 5 gets no session holder, only the source and the record.
        session.handler.post(app.dispatch2.DispatchRunnable(null, AuthorizeSource(call, session, record), record, 5))
    }

    fun onSignAndSendTransactionsRequest(session: WalletSession, call: SigningCall) {
        // Branch 3 carries the session's holder and its current auth state.
        session.handler.post(app.dispatch2.DispatchRunnable(session.sessionHolder, SignAndSendSource(call), session.authState, 3))
    }

    fun onSignTransactionsRequest(session: WalletSession, call: SigningCall) {
        // Built like sign-and-send, but as branch 4 with a sign-transactions source.
        session.handler.post(app.dispatch2.DispatchRunnable(session.sessionHolder, SignTransactionsSource(call), session.authState, 4))
    }

    fun onSignMessagesRequest(session: WalletSession, call: SigningCall, server: LocalWebSocketServer) {
        // Needs an authorized session: a null authState throws before anything is posted.
        val record = session.authState!!
        val info = record.info
        // Scope, accounts and chain come from the session's record; the call supplies only the
        // payload source.
        val request = SignPayloadsRequest(
            SignTransactionsSource(call), info.name, info.uri, info.iconUri, record.scope, record.accounts(), record.chain
        )
        // Unlike the other signing calls, this posts this package's DispatchRunnable, with a
        // runner over the local server as branch 11.
        session.handler.post(DispatchRunnable(RequestRunner(server), 11, SignMessagesRequest(request)))
    }

    /**
     * The dApp went away: its session is closed as processCancelRequest closes it, unless a later
     * launch has made another session the handler's current one.
     */
    @Suppress("UNCHECKED_CAST")
    fun onSessionClosed() {
        // Cast once here, so the launched block can invoke it.
        val close = CloseConnectionCoroutine(wallet, null) as suspend CoroutineScope.() -> Unit
        // The identity check runs inside the coroutine. It therefore sees the handler's callbacks
        // as they are when the block runs, not as they were when the close was reported.
        wallet.scope.launch { if (wallet.callbacks === this@PendingRequestState) close() }
    }
}
