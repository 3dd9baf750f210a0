/*
 * Builds the coroutine body run when Dart cancels; with no callbacks set it does nothing.
 */
package app.auth.coroutines

import app.requests.DeclinedError
import kotlinx.coroutines.CoroutineScope

/**
 * Dart cancelled: every pending request is failed back to the dApp as declined, and nothing stays
 * pending.
 */
fun ProcessCancelCoroutine(walletAdapter: WalletAdapterHandler): suspend CoroutineScope.() -> Unit = {
    walletAdapter.callbacks?.let { callbacks ->
        val pending = listOfNotNull(
            callbacks.authorizeRequest,
            callbacks.signAndSendTransactionsRequest,
            callbacks.signTransactionsRequest,
            callbacks.signMessagesRequest
        )
        // The requests were gathered first, so clearing the fields does not lose them, and each
        // one is failed only after nothing is marked pending any more.
        callbacks.authorizeRequest = null
        callbacks.pendingRequest = null
        callbacks.pendingSignRequest = null
        for (request in pending) {
            request.failWith(DeclinedError("request cancelled"))
        }
    }
}
