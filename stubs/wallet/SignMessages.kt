// Stand-in for the wallet-adapter library's sign-messages request and the runner that hands it to the session's callbacks.
package wallet

import android.net.Uri
import app.wallet.SignPayloadsRequest
import transport.LocalWebSocketServer

/** Runs a request for the server that received it. */
class RequestRunner(val owner: LocalWebSocketServer)

/** A sign_messages request around its sign-payloads request. */
class SignMessagesRequest(val request: SignPayloadsRequest) {
    val identityName: String? get() = request.identityName
    val identityUri: Uri? get() = request.identityUri
    val iconRelativeUri: Uri? get() = request.iconUri
    val authorizationScope: ByteArray get() = request.authorizationScope
    val authorizedPublicKey: ByteArray get() = request.authorizedPublicKey
    val chain: String get() = request.chain

    fun completeWithError(error: Exception) = request.completeWithInternalError(error)
}
