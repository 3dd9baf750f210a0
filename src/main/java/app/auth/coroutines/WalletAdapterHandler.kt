/*
 * Connects a wallet session to the Flutter side. An association intent builds an AuthRequest, a
 * PendingRequestState and a started WalletSession, and stores them in the handler's fields. When
 * Dart reports the outcome of an authorize, sign-messages, sign-transactions or sign-and-send
 * request, the matching process…Status method completes the pending request's future held by
 * callbacks and forwards a JSON result or an error through eventSink. Every process method
 * force-unwraps callbacks and associationClient, so handleAssociationIntent must have run first,
 * and eventSink must be assigned before any event is sent. The cancel and send methods hand their
 * work to coroutines on the Main-dispatched scope.
 */
package app.auth.coroutines

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.appcompat.widget.P1_2
import app.association.LocalAssociation
import app.association.RemoteAssociation
import verification.AuthRequest
import app.config.IssuerConfig
import app.dispatch.ExceptionFormatter
import app.dispatch.PendingRequestState
import app.future.RequestFuture
import app.protocol.AdapterConfig
import app.protocol.InvalidPayloadsError
import app.protocol.SignAndSendFuture
import app.protocol.SignaturesResult
import app.protocol.SignedPayloadsFuture
import app.protocol.SignedPayloadsResult
import app.signin.SignInResult
import app.util.SigningCodec
import app.wallet.AuthorizeRequest
import app.wallet.AuthorizeResult
import app.wallet.SignPayloadsRequest
import app.wallet.WalletSession
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import synonex.ErrorCode
import synonex.model.AuthorisationStatusResponse
import synonex.model.IntentDescriptor
import synonex.model.RequestType

class WalletAdapterHandler {

    /**
     * Scope for every coroutine this handler launches; launches that name no dispatcher inherit
     * Dispatchers.Main from it.
     */
    @JvmField val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Session started by the most recent accepted local association intent; it is replaced by each
     * new association.
     */
    @JvmField var localAssociation: WalletSession? = null
    /**
     * Set by handleAssociationIntent; each process…Status method force-unwraps it, so calling one
     * before an association throws NullPointerException.
     */
    var associationClient: AuthRequest? = null
    /**
     * Holds the in-flight authorize and sign requests; a new instance is created for each
     * association and handed to the WalletSession as its callbacks.
     */
    var callbacks: PendingRequestState? = null
    private var activity: Activity? = null
    /**
     * Assigned from outside; any process or send path that reaches it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventSink: EventChannel.EventSink

    /**
     * Feature identifiers advertised in the AdapterConfig of every session this handler starts.
     */
    private val supportedFeatures = arrayOf(
        "solana:signTransactions"
    )

    /**
     * These limits, the protocol arguments and the timeout are passed positionally into
     * AdapterConfig in handleAssociationIntent, so their order there must match that constructor.
     */
    private val maxPendingRequests = 20
    private val maxQueueSize = 20
    private val legacyProtocolArgs = arrayOf<Any>("legacy", 0)

    private val timeoutMillis = 3000L // 3 seconds

    /**
     * Completes the pending authorize request with Dart's decision. On success the key, label,
     * chain and features become the single account of an AuthorizeResult and a status JSON is sent
     * to Dart; on failure the future completes with null and Dart receives an error string built
     * from the inputs.
     */
    fun processAuthorisationStatus(
        success: Boolean,
        verified: Boolean,
        publicKeyBytes: ByteArray,
        accountLabel: String?,
        authorizationScope: String,
        associationType: String,
        identityUri: String?,
        identityName: String?,
        iconRelativeUri: String?,
        chain: String,
        features: Array<String>?,
        addresses: Array<String>?,
        signInResult: SignInResult?
    ) {
        val pendingRequestState = callbacks!!
        val associationClient = associationClient!!
        val authorizeRequest: AuthorizeRequest = pendingRequestState.authorizeRequest!!
        // The key is rendered as a list of signed byte values, e.g. bytes 0x01 and 0xFF give "[1,
        // -1]"; this string is stored in the account and used in the failure message.
        val publicKeyList = ArrayList<Int>()
        for (b in publicKeyBytes) {
            publicKeyList.add(b.toInt())
        }
        val publicKeyStr = publicKeyList.toString()
        val clientAssociationType: String = associationClient.associationType.asString()
        // Kotlin's toByteArray encodes the scope as UTF-8 for the AuthorizeResult.
        val authorizationScopeBytes = authorizationScope.toByteArray()
        // The cast runs before either branch, so a future of another type throws
        // ClassCastException and neither success nor failure is reported.
        val taskCallback: RequestFuture = authorizeRequest.request as RequestFuture
        if (success) {
            try {
                val account = PendingRequestState(publicKeyBytes, publicKeyStr, accountLabel, arrayOf(chain), features)
                val authResult = AuthorizeResult(arrayOf(account), authorizationScopeBytes, signInResult)
                // The future is completed before the JSON is built; if toJson or eventSink then
                // throws, the catch below also calls completeWithInternalError on the same
                // request.
                taskCallback.complete(authResult)
                val json = AuthorisationStatusResponse(
                    verified,
                    publicKeyBytes,
                    accountLabel,
                    identityName,
                    iconRelativeUri,
                    clientAssociationType,
                    authorizationScope,
                    chain,
                    features,
                    addresses,
                    signInResult,
                ).toJson()
                this@WalletAdapterHandler.eventSink.success(json)
            } catch (e: Exception) {
                // Stack frames are joined one per line and sent to Dart as the error details.
                val stackTrace = e.stackTrace
                var details = ""
                for (element in stackTrace) {
                    details = "$details$element\n"
                }
                val error = ExceptionFormatter.formatException(e, "exception", e, "exception")
                authorizeRequest.completeWithInternalError(e)
                eventSink.error(
                    ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_AUTHORISATION_STATUS_ERROR.toString(),
                    error,
                    details
                )
            }
        } else {
            val error =
                "processAuthorisationStatus FAILED, " +
                        "publicKey: $publicKeyStr, " +
                        "accountLabel: $accountLabel " +
                        "authorizationScope: $authorizationScope " +
                        "associationType: $associationType " +
                        "identityUri: $identityUri " +
                        "verified: $verified " +
                        "chain: $chain"
            // A denied authorization completes the future with null rather than with an error,
            // then reports the failure text to Dart.
            taskCallback.complete(null)
            eventSink.error(
                ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_AUTHORISATION_STATUS_ERROR.toString(),
                error,
                null
            )
        }
    }

    /**
     * Queues two coroutines on the Main scope, closing the current connection and then processing
     * the cancel, and answers the Flutter call at once with {"result":true} without waiting for
     * either to run.
     */
    fun processCancelRequest(pendingResult: MethodChannel.Result) {
        val mainDispatcher = Dispatchers.Main
        scope.launch(mainDispatcher, block = CloseConnectionCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        scope.launch(
            mainDispatcher,
            block = ProcessCancelCoroutine(
                walletAdapter = this
            )
        )
        // tell flutter that the request was handled
        val json = JSONObject().apply {
            put("result", true)
        }.toString()
        pendingResult.success(json)
    }

    /**
     * Accepts only intents whose data parses as a local association URI; missing data, unparsable
     * URIs and remote associations return false and leave the handler's fields unchanged. For a
     * local one it closes the old session, then builds and stores a new AuthRequest,
     * PendingRequestState and started WalletSession, returning true.
     */
    fun handleAssociationIntent(
        context: Context,
        activity: Activity?,
        intent: IntentDescriptor
    ): Boolean {
        val uriString = intent.data ?: return false
        val uri = Uri.parse(uriString)
        val associationUri = try {
            // first try the local association uri
            // then the remote association uri
            LocalAssociation(uri)
        } catch (e: IllegalArgumentException) {
            try {
                RemoteAssociation(uri)
            } catch (e2: IllegalArgumentException) {
                null
            }
        } ?: return false
        // A successful RemoteAssociation parse still ends here and is rejected, so only local
        // associations start a session.
        if (associationUri !is LocalAssociation) return false

        // A new association replaces the current session, so that one is closed first.
        CloseConnectionCoroutine(this, null).invoke(scope, null)
        val packageManager = context.packageManager

        val fromPackageName = intent.fromPackageName
        // Its associationType is read later by every process…Status method for responses and error
        // text.
        associationClient = AuthRequest(
            scope,
            packageManager,
            fromPackageName,
            associationUri
        )
        this@WalletAdapterHandler.activity = activity
        // Set up the callbacks for the authorisation result
        callbacks = PendingRequestState(this@WalletAdapterHandler)
        // Arguments are positional and follow AdapterConfig's constructor order.
        val associationConfig = AdapterConfig(
            maxPendingRequests,
            maxQueueSize,
            legacyProtocolArgs,
            timeoutMillis,
            supportedFeatures
        )
        val issuerConfig = IssuerConfig()

        // Non-null local copy of the field just assigned, handed to the session as its callback
        // object.
        val callbacks = (callbacks!!)
        val session = WalletSession(
            context,
            associationConfig,
            issuerConfig,
            callbacks,
            associationUri.publicKey,
            associationUri.protocolVersions,
            associationUri.port
        )
        // If start throws, associationClient and callbacks have already been replaced but
        // localAssociation still refers to the previous session.
        session.start()
        localAssociation = session
        return true
    }

    /**
     * Completes the pending sign-and-send request with the signatures Dart returned and echoes
     * them to Dart as JSON. A flag is kept per signature; if any flag is false the future fails
     * with InvalidPayloadsError and Dart gets an error string instead.
     */
    fun processSignAndSendTransactionsStatus(
        authorizationScope: String,
        authorizedPublicKey: String,
        chain: String,
        signaturesArrayList: ArrayList<String>
    ) {
        val pendingRequestState = callbacks!!
        val associationClient = associationClient!!


        val signAndSendRequest = pendingRequestState.signAndSendTransactionsRequest!!
        val transactionCount: Int = signaturesArrayList.size
        // One flag per returned signature; an empty list gives an empty array, which counts as no
        // failure.
        val success: BooleanArray = BooleanArray(transactionCount)
        for (i in 0 until transactionCount) {
            success[i] = true
        }

        val transactionCallback = signAndSendRequest.request as SignAndSendFuture
        var anyFailed = false
        for (value in success) {
            if (!value) {
                anyFailed = true
                break
            }
        }
        if (anyFailed) {
            val error =
                "processSignAndSendTransactionsStatus FAILED, " +
                        "authorizationScope: $authorizationScope, " +
                        "associationType: ${associationClient.associationType} " +
                        "authorizedPublicKey: $authorizedPublicKey " +
                        "chain: $chain " +
                        "signaturesArrayList: $signaturesArrayList" +
                        " "
            // InvalidPayloadsError receives the per-position flags, so each payload's result is
            // reported by index.
            transactionCallback.completeWithError(InvalidPayloadsError(success))
            eventSink.error(
                ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_AND_SEND_TRANSACTIONS_ERROR.toString(),
                error,
                null
            )
            return
        }

        // Decoding runs outside the try, so a decode exception leaves this method without
        // completing the request or calling eventSink.
        val signatures = SigningCodec.decodeList(signaturesArrayList)

        try {
            transactionCallback.completeWithSignatures(SignaturesResult(signatures.toTypedArray()))
        } catch (e: Exception) {
            val stackTrace = e.stackTrace
            var details = ""
            for (element in stackTrace) {
                details = "$details$element\n"
            }
            val error = ExceptionFormatter.formatException(e, "exception", e, "exception")
            // On failure the request is completed with an internal error and Dart receives the
            // formatted exception and stack trace; returning here skips the success event.
            signAndSendRequest.completeWithInternalError(e)
            eventSink.error(
                ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_AND_SEND_TRANSACTIONS_ERROR.toString(),
                error,
                details
            )

            return
        }

        // Optional fields are added only when non-null. iconUri is sent under the key
        // "iconRelativeUri".
        val json = JSONObject().apply {
            put("requestType", RequestType.REQUEST_PROCESS_SIGN_AND_SEND_TRANSACTIONS.value())
            put("chain", chain)
            signAndSendRequest.identityName?.let {
                put("identityName", it)
            }
            signAndSendRequest.identityUri?.let {
                put("identityUri", it)
            }
            signAndSendRequest.iconUri?.let {
                put("iconRelativeUri", it)
            }
            put("authorizationScope", authorizationScope)
            put("authorizedPublicKey", authorizedPublicKey)
            val array = JSONArray()
            // Each decoded signature is re-encoded for the JSON array; map is used only for its
            // effect on array.
            signatures.map {
                array.put(SigningCodec.encode(it))
            }
            put("signatures", array)
        }.toString()
        // The success event is sent only after the future has been completed without an exception.
        eventSink.success(json)
    }

    /**
     * Same flow as sign-and-send, applied to the pending sign-messages request: per-payload flags,
     * decoding, completing the SignedPayloadsFuture, then sending Dart the value built by P1_2
     * from the request's identity fields, the scope, key, chain and decoded payloads.
     */
    fun processSignMessagesStatus(
        authorizationScope: String,
        authorizedPublicKey: String,
        chain: String,
        signedPayloadsArrayList: ArrayList<String>
    ) {
        val pendingRequestState = callbacks!!
        val associationClient = associationClient!!


        val signMessagesRequest: SignPayloadsRequest = pendingRequestState.signMessagesRequest!!
        val payloadCount: Int = signedPayloadsArrayList.size
        val success: BooleanArray = BooleanArray(payloadCount)
        for (i in 0 until payloadCount) {
            success[i] = true
        }
        // Get the callback
        val messagesCallback = signMessagesRequest.request as SignedPayloadsFuture
        var anyFailed = false
        for (value in success) {
            if (!value) {
                anyFailed = true
                break
            }
        }
        if (anyFailed) {
            val error =
                "processSignMessagesStatus FAILED, " +
                        "authorizationScope: $authorizationScope, " +
                        "associationType: ${associationClient.associationType} " +
                        "authorizedPublicKey: $authorizedPublicKey " +
                        "chain: $chain " +
                        "signedPayloadsArrayList: $signedPayloadsArrayList" +
                        " "
            messagesCallback.completeWithError(InvalidPayloadsError(success))
            eventSink.error(
                ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_MESSAGES_ERROR.toString(),
                error,
                null
            )
            return
        }
        // Decoding runs outside the try, so a decode exception propagates without completing the
        // request.
        val signedPayloads = SigningCodec.decodeList(
            signedPayloadsArrayList
        )
        try {
            messagesCallback.completeWithSignedPayloads(SignedPayloadsResult(signedPayloads.toTypedArray()))
        } catch (e: Exception) {
            val stackTrace = e.stackTrace
            var details = ""
            for (element in stackTrace) {
                details = "$details$element\n"
            }
            val error = ExceptionFormatter.formatException(e, "exception", e, "exception")
            // The internal error goes to the request object, while the future obtained above stays
            // as the exception left it.
            signMessagesRequest.completeWithInternalError(e)
            eventSink.error(
                ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_MESSAGES_ERROR.toString(),
                error,
                details
            )
            return
        }
        val identityUri = signMessagesRequest.identityUri
        val iconUri = signMessagesRequest.iconUri
        val identityName = signMessagesRequest.identityName
        // Argument order is identityName, identityUri, iconUri, then scope, key, chain and
        // payloads; the sign-transactions method passes them in the same order.
        val json = P1_2(
            identityName,
            identityUri,
            iconUri,
            authorizationScope,
            authorizedPublicKey,
            chain,
            signedPayloads,
        ).c()

        eventSink.success(json)
    }

    /**
     * Mirrors processSignMessagesStatus but reads the sign-transactions slot of the pending state
     * and uses the sign-transactions error code.
     */
    fun processSignTransactionsStatus(
        authorizationScope: String,
        authorizedPublicKey: String,
        chain: String,
        signedPayloadsArrayList: ArrayList<String>
    ) {
        val pendingRequestState = callbacks!!
        val associationClient = associationClient!!


        // Both slots are SignPayloadsRequest and share the SignedPayloadsFuture path, so using the
        // wrong slot would complete the other request.
        val signTransactionsRequest: SignPayloadsRequest = pendingRequestState.signTransactionsRequest!!
        val payloadCount: Int = signedPayloadsArrayList.size
        val success: BooleanArray = BooleanArray(payloadCount)
        for (i in 0 until payloadCount) {
            success[i] = true
        }
        // Get the callback
        val transactionsCallback = signTransactionsRequest.request as SignedPayloadsFuture

        var anyFailed = false
        for (value in success) {
            if (!value) {
                anyFailed = true
                break
            }
        }
        if (anyFailed) {
            val stringError =
                "processSignTransactionsStatus FAILED, " +
                        "authorizationScope: $authorizationScope, " +
                        "associationType: ${associationClient.associationType} " +
                        "authorizedPublicKey: $authorizedPublicKey " +
                        "chain: $chain " +
                        "signedPayloadsArrayList: $signedPayloadsArrayList" +
                        " "
            transactionsCallback.completeWithError(InvalidPayloadsError(success))
            eventSink.error(
                ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_TRANSACTIONS_ERROR.toString(),
                stringError,
                null
            )
            return
        }
        // As in the other status methods, a decode exception here escapes before any completion or
        // event.
        val signedPayloads = SigningCodec.decodeList(
            signedPayloadsArrayList
        )
        try {
            transactionsCallback.completeWithSignedPayloads(SignedPayloadsResult(signedPayloads.toTypedArray()))
        } catch (e: Exception) {
            val stackTrace = e.stackTrace
            var details = ""
            for (element in stackTrace) {
                details = "$details$element\n"
            }
            val error = ExceptionFormatter.formatException(e, "exception", e, "exception")
            signTransactionsRequest.completeWithInternalError(e)
            eventSink.error(
                ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_TRANSACTIONS_ERROR.toString(),
                error,
                details
            )
            return
        }
        val identityUri = signTransactionsRequest.identityUri
        val iconUri = signTransactionsRequest.iconUri
        val identityName = signTransactionsRequest.identityName
        val json = P1_2(
            identityName,
            identityUri,
            iconUri,
            authorizationScope,
            authorizedPublicKey,
            chain,
            signedPayloads
        ).c()

        // Sent only once completeWithSignedPayloads has returned normally.
        eventSink.success(json)
    }

    /** Sends a sign-messages request to Dart as its PrivilegedMethodRequest JSON. */
    fun sendSignMessagesRequest(json: String) {
        // Returns at once; the JSON is delivered when the coroutine runs on the Main scope.
        scope.launch(block = SignMessagesSuccessCoroutine(this, json, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Tells Dart that a sign-messages request was not allowed. */
    fun sendSignMessagesFailure(message: String) {
        // Returns at once; the failure message is delivered from a coroutine on the Main scope.
        scope.launch(block = SignMessagesErrorCoroutine(this, message, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Tells Dart that a sign-messages request failed, with the stack trace as details. */
    fun sendSignMessagesError(message: String, details: String) {
        // Returns at once; message and details reach Dart from a coroutine on the Main scope.
        scope.launch(block = SignMessagesDetailErrorCoroutine(this, message, details, null) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        /**
         * Writes a debug-level log entry under the tag WalletAdapterHandler.
         */
        fun log(message: String) {
            Log.d("WalletAdapterHandler", message)
        }
    }
}
