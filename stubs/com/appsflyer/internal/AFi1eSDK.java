// Stand-in for an AppsFlyer SDK task: a unit of work its queue runs.
package com.appsflyer.internal;

public class AFi1eSDK implements Runnable {
    private final Runnable work;

    public AFi1eSDK(Runnable work) {
        this.work = work;
    }

    @Override
    public void run() {
        work.run();
    }
}
