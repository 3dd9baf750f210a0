// Stand-in for a library's surface sync helper: makes the sync group a surface change is synced with.
package com.appsflyer.internal;

import android.window.SurfaceSyncGroup;

public final class b_2 {
    private b_2() {}

    public static SurfaceSyncGroup h() {
        return new SurfaceSyncGroup("surface-sync");
    }
}
