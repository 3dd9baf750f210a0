/*
 * Wraps an object that serves both as a value source and as a monitor. get hands that object out,
 * and waitForLock briefly takes its lock. The int constructor always installs a new plain Object,
 * whatever the kind. instance is a static slot for a shared holder.
 */
package app.dispatch;

import app.util.ConfigSource;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public final class LockHolder implements providers.ValueSource {
    public static LockHolder instance;
    /**
     * Public and mutable. Code that synchronizes on it after it is replaced uses a different
     * monitor.
     */
    public Object value;

    public LockHolder(Object value) {
        this.value = value;
    }

    public static common.Outcome prepare(ConfigSource source) {
        new state.CameraCaptureState(14, (byte) 0);
        source.getClass();
        new HashMap();
        throw null;
    }

    /**
     * Always returns STANDARD. The getClass calls only make a null profile or null details throw.
     */
    public levels.Level resolveLevel(profiles.Profile profile) {
        profile.details.getClass();
        profile.details.getClass();
        return levels.Level.STANDARD;
    }

    /**
     * Returns once no other thread holds the lock on value, so it acts as a barrier with code that
     * synchronizes on it.
     */
    public void waitForLock() {
        // An empty block is enough. Entering waits for any holder to release the monitor, and it
        // also makes the writes done under that lock before its release visible here.
        synchronized (this.value) {
        }
    }

    /**
     * Every kind gets a fresh lock object.
     */
    public LockHolder(int kind) {
        // The kinds differ only in that kind 5 also builds a Handler on the main looper, whose
        // callback relay is given this holder.
        switch (kind) {
            case 2:
                this.value = new Object();
                return;
            case 5:
                this.value = new Object();
                new Handler(Looper.getMainLooper(), new handlers.CallbackRelay(1, this));
                return;
            default:
                this.value = new Object();
                return;
        }
    }

    @Override
    public Object get() {
        return this.value;
    }
}
