/*
 * Holds the focus, exposure and white-balance metering regions for one CameraControls owner, with
 * a volatile dirty flag and a state code that starts at 1; every region list starts as the shared
 * empty array.
 */
package app.dispatch;

import android.hardware.camera2.params.MeteringRectangle;

public final class MeteringRegionState {
    public static final MeteringRectangle[] EMPTY_REGIONS = new MeteringRectangle[0];
    public MeteringRectangle[] afRegions = EMPTY_REGIONS;
    public MeteringRectangle[] aeRegions = EMPTY_REGIONS;
    public MeteringRectangle[] awbRegions = EMPTY_REGIONS;
    public final CameraControls owner;
    public volatile boolean dirty = false;
    public int state = 1;

    public MeteringRegionState(CameraControls owner, concurrency.SerialExecutor executor, concurrency.DelayScheduler scheduler) {
        this.owner = owner;
    }
}
