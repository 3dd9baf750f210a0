// Stand-in for the Flutter Firebase core plug-in: answers the Dart side's app initialization with the app's details.
package io.flutter.plugins.firebase.core;

import app.tasks.Delegate;
import com.google.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;

public class FlutterFirebaseCorePlugin {
    /** Completes {@code delegate} with the name, options and data collection setting of {@code app}. */
    public static void d(FlutterFirebaseCorePlugin plugin, FirebaseApp app, Delegate delegate) {
        Map<String, Object> response = new HashMap<>();
        response.put("name", app.getName());
        response.put("options", new HashMap<>(app.getOptions()));
        response.put("isAutomaticDataCollectionEnabled", app.isDataCollectionDefaultEnabled());
        // The plug-in's answer also carries the plug-ins' constants under pluginConstants, which
        // this stub leaves out.
        delegate.setResult(response);
    }
}
