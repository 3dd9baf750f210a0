// Stand-in for the AppsFlyer SDK's deep link handler: keeps the deep link of the intents it is given.
package com.appsflyer.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AFb1rSDK {
    private Uri deepLink;

    /** Takes the deep link of an intent that opened the app; an intent without data leaves the last one. */
    public static void f(AFb1rSDK sdk, Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            sdk.deepLink = data;
        }
    }

    public Uri getDeepLink() {
        return deepLink;
    }
}
