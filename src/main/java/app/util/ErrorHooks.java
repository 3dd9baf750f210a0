/*
 * Delivers the error synchronously on the calling thread. When the thread has no handler of its
 * own, getUncaughtExceptionHandler returns its thread group, which then handles the error.
 */
package app.util;

/**
 * The global hook for errors that have nowhere else to go.
 */
public final class ErrorHooks {
    private ErrorHooks() {
    }

    /** Hands the error to the current thread's uncaught-exception handler. */
    public static void onError(Throwable th) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, th);
    }
}
