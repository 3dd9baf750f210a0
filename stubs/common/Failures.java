// Stand-in for the runtime library's failure helpers: each one throws the exception it names.
package common;

public final class Failures {
    private Failures() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
