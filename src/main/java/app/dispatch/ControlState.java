package app.dispatch;

/**
 * A camera control state that CameraControls applies.
 */
public final class ControlState {
}
