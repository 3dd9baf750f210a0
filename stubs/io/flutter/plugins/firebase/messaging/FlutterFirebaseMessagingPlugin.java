// Stand-in for the Flutter Firebase Messaging plug-in: the Dart side's auto-init setting.
package io.flutter.plugins.firebase.messaging;

import app.tasks.Delegate;
import java.util.HashMap;
import java.util.Map;

public class FlutterFirebaseMessagingPlugin {
    private boolean autoInitEnabled = true;

    /** Sets auto-init from the call's "enabled" argument and completes {@code delegate} with the new setting. */
    public static void m(FlutterFirebaseMessagingPlugin plugin, Map<String, Object> arguments, Delegate delegate) {
        // Only a field here; the plug-in sets and reads FirebaseMessaging's auto-init.
        plugin.autoInitEnabled = Boolean.TRUE.equals(arguments.get("enabled"));
        Map<String, Object> result = new HashMap<>();
        result.put("isAutoInitEnabled", plugin.autoInitEnabled);
        delegate.setResult(result);
    }
}
