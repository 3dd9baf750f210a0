/*
 * Runs when the no-connection time-out fires. It launches two coroutines in the handler's scope on
 * the main dispatcher with default start, first the low-power no-connection error with a fixed
 * message and then the close of the connection. Nothing is launched when the handler is of another
 * type, because the cast fails first.
 */
package app.wallet;

import app.auth.coroutines.CloseConnectionCoroutine;
import app.auth.coroutines.LowPowerNoConnectionErrorCoroutine;
import app.auth.coroutines.WalletAdapterHandler;
import app.dispatch.PendingRequestState;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * No dApp connected in time (power save mode): Dart gets the low-power no-connection error, and
 * the session is closed.
 */
public final class ConnectionTimeoutTask implements Runnable {
    public final PendingRequestState callbacks;
    public final int type;

    public ConnectionTimeoutTask(PendingRequestState callbacks, int type) {
        this.callbacks = callbacks;
        this.type = type;
    }

    @Override
    public void run() {
        // Throws ClassCastException unless the callbacks' handler is a WalletAdapterHandler.
        WalletAdapterHandler handler = (WalletAdapterHandler) callbacks.handler;
        String message = "No dApp connected before the no-connection time-out in power save mode";
        BuildersKt.launch(handler.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new LowPowerNoConnectionErrorCoroutine(handler, message, null, null));
        BuildersKt.launch(handler.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new CloseConnectionCoroutine(handler, null));
    }
}
