// Stand-in for the AppsFlyer SDK's deep link handler: attribution is not rebuilt, so it takes the intent and does nothing.
package com.appsflyer.internal;

import android.content.Context;
import android.content.Intent;

public class AFb1rSDK {
    public static void f(AFb1rSDK sdk, Context context, Intent intent) {
    }
}
