// Stand-in for the AppsFlyer SDK's task queue: runs a task, then the action that waits for it.
package com.appsflyer.internal;

public class AFj1uSDK {
    public static void e(AFj1uSDK queue, AFi1eSDK task, Runnable after) {
        task.run();
        after.run();
    }
}
