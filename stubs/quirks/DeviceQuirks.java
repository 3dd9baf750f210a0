// Stand-in for the camera library's device quirks: the quirks of the device the app runs on (none are known here).
package quirks;

public final class DeviceQuirks {
    /**
     * This is always empty here; CameraX loads the quirks that match the device.
     */
    public static final Quirks registry = new Quirks();

    private DeviceQuirks() {
    }
}
