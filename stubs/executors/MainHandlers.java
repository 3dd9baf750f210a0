// Stand-in for the camera library's main-thread handler: one Handler on the main looper.
package executors;

import android.os.Handler;
import android.os.Looper;

public final class MainHandlers {
    private static Handler handler;

    private MainHandlers() {
    }

    public static synchronized Handler get() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
