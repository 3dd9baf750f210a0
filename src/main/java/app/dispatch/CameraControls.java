/*
 * Keeps the camera controls' bookkeeping. refresh only counts its calls, and applyState keeps only
 * the last state given.
 */
package app.dispatch;

/**
 * The camera's controls: the state held for them, the state last applied, and how often they were
 * refreshed.
 */
public final class CameraControls {
    /** Kind 8: its delegate holds the ControlState to apply. */
    public final SurfaceImageReader stateHolder = new SurfaceImageReader(8);
    public ControlState applied;
    public int refreshCount;

    public void refresh() {
        // Counting is all refresh does; no state is applied here.
        refreshCount++;
    }

    public void applyState(ControlState state) {
        applied = state;
    }
}
