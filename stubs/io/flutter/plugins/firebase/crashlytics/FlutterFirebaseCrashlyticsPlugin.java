// Stand-in for the Flutter Firebase Crashlytics plug-in: answers the Dart side's constants for an app.
package io.flutter.plugins.firebase.crashlytics;

import app.tasks.Delegate;
import com.google.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;

public class FlutterFirebaseCrashlyticsPlugin {
    private boolean collectionEnabled = true;

    /** Completes {@code delegate} with the plug-in's constants; only the default app has the collection setting. */
    public static void a(FlutterFirebaseCrashlyticsPlugin plugin, Delegate delegate, FirebaseApp app) {
        Map<String, Object> constants = new HashMap<>();
        if (FirebaseApp.DEFAULT_APP_NAME.equals(app.getName())) {
            // Here a field that starts true; the plug-in reads the app's stored setting.
            constants.put("isCrashlyticsCollectionEnabled", plugin.collectionEnabled);
        }
        delegate.setResult(constants);
    }
}
