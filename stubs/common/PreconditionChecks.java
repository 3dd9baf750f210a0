// Stand-in for the support library's precondition checks: throw when a condition fails.
package common;

public final class PreconditionChecks {
    private PreconditionChecks() {
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
