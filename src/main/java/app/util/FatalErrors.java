/*
 * Lets callers swallow ordinary exceptions while VirtualMachineError, such as OutOfMemoryError or
 * StackOverflowError, and LinkageError, such as NoClassDefFoundError, are rethrown unchanged with
 * their own types.
 */
package app.util;

/**
 * Errors that no callback may swallow.
 */
public final class FatalErrors {
    private FatalErrors() {
    }

    /** Rethrows errors the VM cannot recover from; any other throwable returns normally. */
    public static void throwIfFatal(Throwable th) {
        if (th instanceof VirtualMachineError) {
            throw (VirtualMachineError) th;
        }
        if (th instanceof LinkageError) {
            throw (LinkageError) th;
        }
    }
}
