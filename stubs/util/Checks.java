// Stand-in for the image library's argument checks.
package util;

public final class Checks {
    private Checks() {
    }

    /** The argument itself; a null one throws NullPointerException with the message. */
    public static <T> T checkNotNull(T argument, String message) {
        if (argument == null) {
            throw new NullPointerException(message);
        }
        return argument;
    }
}
