/*
 * Builds one wallet session: a dedicated looper thread with its handler, an auth repository, a
 * data URI icon drawn from a Drawable, a single-thread scheduler and a local WebSocket server for
 * the given port. Construction only builds these; start marks the session running, posts the
 * repository start and the timeout scheduling to the looper thread and starts the server between
 * the two posts. SessionTask and RepositoryLifecycleTask read and write its public fields, and
 * finalize quits the looper.
 */
package app.wallet;

import app.dispatch.PendingRequestState;

import app.config.IssuerConfig;

import auth.AuthRepository;
import auth.AuthorizationRecord;

import looper.LooperThread;

import scenario.SessionConfig;

import signin.VerificationStatement;

import support.CallbackInterface;

import transport.LocalWebSocketServer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class WalletSession {
    public static final int DEFAULT_FLAGS = 0;
    public static final int DEFAULT_MODE = 0;

    public final Handler handler;
    public final Looper looper;
    public final SessionConfig config;
    public final ArrayList protocolVersions;

    public final Object lock = new Object();
    public final AuthRepository authRepository;
    public final Uri iconUri;
    public AuthorizationRecord authState = null;
    public final ScheduledExecutorService scheduler;

    public final SessionHolder sessionHolder;
    public final PendingRequestState callback;
    public final byte[] key;
    public final VerificationStatement eventHandler;
    public final CallbackInterface powerHolder;

    /**
     * NOT_STARTED after construction and RUNNING once start is called.
     */
    public SessionState state;
    /**
     * Set when SessionTask schedules the no-connection timeout and cleared when it is cancelled;
     * null while none is pending.
     */
    public ScheduledFuture timeoutFuture;
    public final LocalWebSocketServer server;
    public final int port;

    public WalletSession(
            Context context,
            SessionConfig config,
            IssuerConfig issuerConfig,
            PendingRequestState pendingRequestState,
            byte[] associationPublicKey,
            ArrayList protocolVersions,
            int portNumber
    ) {
        // The PowerManager is looked up once here; SessionTask reads it later, and a null service
        // just turns the timeout off.
        CallbackInterface powerHolder = new CallbackInterface(10, false);
        powerHolder.value = context.getSystemService(PowerManager.class);
        CallbackInterface iconHolder = new CallbackInterface(context);

        this.sessionHolder = new SessionHolder(this);
        this.callback = pendingRequestState;
        this.config = config;
        this.protocolVersions = protocolVersions;
        this.key = associationPublicKey;

        // The constructor blocks until the new thread has set its looper, since the Handler below
        // needs one; an interrupt turns into a RuntimeException and aborts construction.
        LooperThread looperThread = new LooperThread();
        looperThread.start();
        // Wait until the looper thread has created its looper.
        synchronized (looperThread) {
            // The loop re-checks after each wake-up, so a wake-up before the looper exists just
            // waits again.
            while ((looperThread.looper) == null) {
                try {
                    looperThread.wait();
                } catch (InterruptedException ie) {
                    throw new RuntimeException("Interrupted waiting for looper creation", ie);
                }
            }

        }

        this.looper = looperThread.looper;
        this.handler = new Handler(this.looper);

        this.authRepository = new AuthRepository(context, issuerConfig);
        Uri iconUri;
        Drawable iconDrawable = (Drawable) iconHolder.value;
        // The drawable is drawn at its intrinsic size; one with no intrinsic size reports -1, and
        // createBitmap then throws IllegalArgumentException.
        Bitmap iconBitmap = Bitmap.createBitmap(
                iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        Canvas iconCanvas = new Canvas(iconBitmap);
        iconDrawable.draw(iconCanvas);
        ByteArrayOutputStream iconStream = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so 100 has no effect on the output.
        iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, iconStream);
        // The PNG bytes are carried inline as a data URI, so the icon needs no file or network
        // fetch.
        String b64IconPng = "data:image/png;base64," + Base64.encodeToString(iconStream.toByteArray(), Base64.DEFAULT);
        iconUri = Uri.parse(b64IconPng);

        // Any scheme other than data is rejected, and the scheduler is created only once the icon
        // is accepted.
        if (iconUri != null && (iconUri.getScheme() == null || !iconUri.getScheme().equals("data"))) {
            throw new IllegalArgumentException("wallet icon provider returned an invalid icon URI: the wallet icon must be a data URI");
        } else {
            this.iconUri = iconUri;
            // A single thread runs all scheduled work, so the timeout and any other scheduled
            // tasks run one at a time, in order.
            this.scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        this.eventHandler = new VerificationStatement(this);
        this.powerHolder = powerHolder;
        this.state = SessionState.NOT_STARTED;
        // The server gets its own holder, separate from the sessionHolder field, though both point
        // at this session.
        SessionHolder sessionHolder = new SessionHolder(this);
        port = portNumber;

        // The server is only created here; it is started in start, after the repository start has
        // been posted.
        this.server = new LocalWebSocketServer(this, sessionHolder);
    }

    /** The session's callbacks, which the dispatch branches read as the session's client. */
    public PendingRequestState getClient() {
        return callback;
    }

    /**
     * Starts the auth repository on the session's thread, serves the dApp on localhost at the
     * association port and schedules the no-connection time-out.
     */
    public void start() {
        // The repository start and the timeout scheduling run later on the looper thread in
        // posting order, while server.start runs on the caller's thread.
        this.state = SessionState.RUNNING;
        this.handler.post(new RepositoryLifecycleTask(this.authRepository, 1));
        this.server.start();
        this.handler.post(new SessionTask(this, 0));
    }

    @Override
    public final void finalize() {
        // Quitting safely lets messages already due finish before the looper thread ends; this
        // runs only when the garbage collector finalizes the session.
        this.looper.quitSafely();
    }
}
