// Stand-in for the app-services SDK's executors registrar: the shared blocking, main-thread, lite and background executors.
package com.google.firebase.concurrent;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.components.ComponentContainer;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorsRegistrar {
    private ExecutorsRegistrar() {
    }

    private static final class Blocking {
        static final ExecutorService INSTANCE = Executors.newCachedThreadPool();
    }

    private static final class Lite {
        static final ExecutorService INSTANCE = Executors.newFixedThreadPool(
                Math.max(2, Runtime.getRuntime().availableProcessors()));
    }

    private static final class Background {
        static final ExecutorService INSTANCE = Executors.newFixedThreadPool(4);
    }

    /** The executor of blocking work. */
    public static Executor a(ComponentContainer container) {
        return Blocking.INSTANCE;
    }

    /** The executor of the main thread. */
    public static Executor d(ComponentContainer container) {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }

    /** The executor of short work. */
    public static Executor e(ComponentContainer container) {
        return Lite.INSTANCE;
    }

    /** The executor of background work. */
    public static Executor g(ComponentContainer container) {
        return Background.INSTANCE;
    }
}
