// Stand-in for the AppsFlyer SDK's error reporter: logs the errors reported to it.
package com.appsflyer.internal;

import android.util.Log;

public class AFd1iSDK {
    private static final String TAG = "AppsFlyer";

    public static void a(AFd1iSDK sdk, Throwable error, String message) {
        Log.e(TAG, message, error);
    }
}
