// Stand-in for Firebase's FirebaseApp: a named app and its options.
package com.google.firebase;

import java.util.Collections;
import java.util.Map;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private final String name;
    private final Map<String, String> options;
    /**
     * This is always true here and never changes, while Firebase reads this flag from stored
     * settings and the manifest, and setDataCollectionDefaultEnabled can change it.
     */
    private boolean dataCollectionDefaultEnabled = true;

    public FirebaseApp(String name, Map<String, String> options) {
        this.name = name;
        this.options = Collections.unmodifiableMap(options);
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public boolean isDataCollectionDefaultEnabled() {
        return dataCollectionDefaultEnabled;
    }
}
