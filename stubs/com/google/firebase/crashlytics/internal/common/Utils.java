// Stand-in for Firebase Crashlytics' task utilities: runs a callable and completes a task with its outcome.
package com.google.firebase.crashlytics.internal.common;

import app.tasks.Delegate;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Utils {
    private Utils() {}

    /** Calls {@code callable}; its result is set on {@code delegate} through {@code executor}, a failure at once. */
    public static void e(Callable<?> callable, Executor executor, Delegate delegate) {
        try {
            Object result = callable.call();
            executor.execute(() -> delegate.setResult(result));
        } catch (Exception e) {
            delegate.setException(e);
        }
    }
}
