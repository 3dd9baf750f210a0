/*
 * Runs one deferred action on a CameraControls owner, chosen by kind: kind 0 calls refresh, and
 * any other kind applies the ControlState currently held in the owner's stateHolder delegate.
 */
package app.dispatch;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final CameraControls owner;

    public DeferredTask(CameraControls owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.refresh();
                return;
            default:
                CameraControls controls = this.owner;
                controls.applyState((ControlState) controls.stateHolder.delegate);
                return;
        }
    }
}
