/*
 * Holds the sync group, which stays null until assigned.
 */
package app.video

import android.window.SurfaceSyncGroup

/** Keeps the sync group that a surface view's change is synced with. */
class SurfaceSyncHelper {
    var syncGroup: SurfaceSyncGroup? = null
}
