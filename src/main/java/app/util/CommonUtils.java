/*
 * Gathers static helpers behind a private constructor, so the class is never instantiated. concat
 * uses String.concat, which throws NullPointerException when either string is null. The option
 * helpers pass the configuration and option to the configuration's d and v unchanged.
 */
package app.util;

import androidx.camera.core.impl.c_2;
import androidx.camera.core.impl.z_2;

/**
 * Small shared helpers: string joining and reading options from a camera configuration.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static String concat(String first, String second) {
        return first.concat(second);
    }

    public static boolean containsOption(z_2 config, c_2 option) {
        return config.d(option);
    }

    /** Throws IllegalArgumentException when the option is absent. */
    public static Object retrieveOption(z_2 config, c_2 option) {
        return config.v(option);
    }
}
