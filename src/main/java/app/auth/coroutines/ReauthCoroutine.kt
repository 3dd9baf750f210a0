/*
 * Settles a reauthorization request by waiting for source verification and answering the request's
 * callback with approval or refusal.
 */
package app.auth.coroutines

import verification.AuthRequest
import verification.FailedResult
import verification.UnverifiableResult
import verification.VerificationResult
import verification.VerifiedResult
import app.wallet.AuthorizeRequest
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull

suspend fun reauthorize(
    source: Deferred<VerificationResult>,
    request: AuthRequest,
    authorizeRequest: AuthorizeRequest
    ) {
    // A timeout after 3000 ms or a null result falls back to the request's default result.
    val result = withTimeoutOrNull(3000) { source.verifySource() } ?: request.defaultResult

    // Both verified and unverifiable sources are approved; only a FailedResult makes the callback
    // receive false.
    when (result) {
        is VerifiedResult -> {
            WalletAdapterHandler.log("Reauthorization source verification succeeded")
            authorizeRequest.callback.onResult(true)
        }

        is UnverifiableResult -> {
            WalletAdapterHandler.log("Reauthorization source not verifiable; approving")
            authorizeRequest.callback.onResult(true)
        }

        is FailedResult -> {
            WalletAdapterHandler.log("Reauthorization source verification failed")
            authorizeRequest.callback.onResult(false)
        }
    }
}
