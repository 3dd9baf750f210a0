// Stand-in for the app-services SDK's user-agent publisher: it names the platform and its SDK level.
package com.google.firebase.platforminfo;

import android.os.Build;

import com.google.firebase.components.ComponentContainer;

public final class DefaultUserAgentPublisher {
    public final String userAgent;

    private DefaultUserAgentPublisher(String userAgent) {
        this.userAgent = userAgent;
    }

    public static DefaultUserAgentPublisher a(ComponentContainer container) {
        return new DefaultUserAgentPublisher("android-platform/" + Build.VERSION.SDK_INT);
    }
}
