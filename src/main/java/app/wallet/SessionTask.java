/*
 * Drives the no-connection timeout and the shutdown of a WalletSession through the session's
 * shared timeoutFuture, scheduler, handler, server and callback. WalletSession.start posts the
 * scheduling task to the session handler; the timeout task then runs on the session's scheduler
 * and posts the timeout report back to that handler. Cancelling clears the stored future, and
 * shutdown stops the server and scheduler before notifying the adapter on the main dispatcher.
 */
package app.wallet;

import app.dispatch.PendingRequestState;

import app.auth.coroutines.SessionClosedTask;
import app.auth.coroutines.WalletAdapterHandler;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import transport.LocalWebSocketServer;
import transport.ServerState;

import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import java.util.Objects;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * One runnable per session action, chosen by flags. 0 schedules the no-connection timeout, 1 fires
 * it, 2 to 4 cancel it, and any other value stops the server and the scheduler.
 */
public final class SessionTask implements Runnable {
    public final int flags;
    public final WalletSession walletSession;

    public SessionTask(WalletSession walletSession, int flags) {
        this.flags = flags;
        this.walletSession = walletSession;
    }

    @Override
    public void run() {
        switch (this.flags) {
            // The timeout exists only in power save mode; with it off or no PowerManager the delay
            // is 0 and nothing is scheduled. With power save on and a configured 30000, the firing
            // task runs 30000 ms later; a configured value of 0 or less also schedules nothing.
            case 0: // Schedule no connection timeout, only in power save mode
                boolean isPowerSaveMode;
                PowerManager powerManager = (PowerManager) this.walletSession.powerHolder.value;
                isPowerSaveMode = powerManager != null && powerManager.isPowerSaveMode();
                long noConnectionTimeoutMs = (isPowerSaveMode ? this.walletSession.config.noConnectionTimeoutMs : 0);
                if (noConnectionTimeoutMs > 0) {
                    Runnable noConnectionTimeoutRunnable = new SessionTask(this.walletSession, 1);
                    // The future is kept on the session so any of the cancel codes can stop it
                    // before it fires.
                    this.walletSession.timeoutFuture = this.walletSession.scheduler.schedule(
                            noConnectionTimeoutRunnable, noConnectionTimeoutMs, TimeUnit.MILLISECONDS);
                }
                break;
            // Runs on the scheduler thread; a null session callback makes requireNonNull throw
            // before anything is posted, and the timeout report itself runs on the session
            // handler's looper thread.
            case 1: // Trigger no connection timeout
                Log.i("n", "No connection timeout reached");
                Handler mainThreadHandler = this.walletSession.handler;
                PendingRequestState pendingRequestState = this.walletSession.callback;
                Objects.requireNonNull(pendingRequestState);
                Runnable timeoutTask = new ConnectionTimeoutTask(pendingRequestState, 0);
                mainThreadHandler.post(timeoutTask);
                break;
            // cancel(true) stops the timer and interrupts it if already running; clearing the
            // field makes a repeated cancel do nothing.
            case 2: // Cancel no connection timeout
                Future<?> ncTimeoutFuture = this.walletSession.timeoutFuture;
                if (ncTimeoutFuture != null) {
                    ncTimeoutFuture.cancel(true);
                    this.walletSession.timeoutFuture = null;
                }
                break;
            // Same cancel as code 2, reached through a different code.
            case 3:
                Future<?> nsfTimeoutFuture = this.walletSession.timeoutFuture;
                if (nsfTimeoutFuture != null) {
                    nsfTimeoutFuture.cancel(true);
                    this.walletSession.timeoutFuture = null;
                }
                break;
            case 4:
                Future<?> tnsfTimeoutFuture = this.walletSession.timeoutFuture;
                if (tnsfTimeoutFuture != null) {
                    tnsfTimeoutFuture.cancel(true);
                    this.walletSession.timeoutFuture = null;
                }
                break;
            default:
                // Dereferencing the callback throws NullPointerException when the session has
                // none, before any shutdown step runs.
                this.walletSession.callback.getClass();
                LocalWebSocketServer server = this.walletSession.server;
                // Only a started server is asked to stop, with a timeout of 5000 and a closing
                // reason; an interrupted stop is not rethrown.
                if (server.state == ServerState.STARTED) {
                    Log.i("c", "Stopping local mobile-wallet-adapter WebSocket server");
                    try {
                        server.stop(5000, "WS server shutting down");
                    } catch (InterruptedException iE) {
                        // Ignored; the server is marked as stopped below
                    }
                }

                // The state is set to STOPPED in every case, even if stop was interrupted or the
                // server never started.
                server.state = ServerState.STOPPED;
                // After shutdownNow a pending timeout is cancelled and new schedules are refused,
                // so running code 0 afterwards would throw RejectedExecutionException.
                this.walletSession.scheduler.shutdownNow();
                // The callback's handler must be a WalletAdapterHandler or the cast throws; the
                // closed notice is launched in its scope on the main dispatcher, so it runs after
                // this task returns.
                WalletAdapterHandler adapter = (WalletAdapterHandler) this.walletSession.callback.handler;
                MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
                SessionClosedTask closedTask = new SessionClosedTask(adapter, null);
                BuildersKt.launch(adapter.scope, mainDispatcher, CoroutineStart.DEFAULT, closedTask);
                break;
        }
    }
}
