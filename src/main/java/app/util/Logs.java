/*
 * Forwards debug messages to android.util.Log; the private constructor keeps the class from being
 * instantiated.
 */
package app.util;

import android.util.Log;

/**
 * Tagged debug logging.
 */
public final class Logs {
    private Logs() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
