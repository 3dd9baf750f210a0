/*
 * Copies the options of a use-case config that belong to capture requests into a fresh option
 * bundle, then adds that bundle to the capture builder.
 */
package app.dispatch;

/**
 * Applies a use case's configuration to a capture: the capture-request options it carries are
 * added to the capture's implementation options.
 */
public class CaptureOptionApplier {
    public void applyOptions(androidx.camera.core.impl.E_2 config, androidx.camera.core.impl.w_2 builder) {
        androidx.camera.core.impl.M_2 requestOptions = androidx.camera.core.impl.M_2.b();
        for (Object item : config.x()) {
            androidx.camera.core.impl.c_2 option = (androidx.camera.core.impl.c_2) item;
            // An option is kept only when its id starts with the capture-request prefix; its value
            // is read back from the config.
            if (option.a.startsWith(capture.CaptureOptions.PREFIX)) {
                requestOptions.f(option, config.v(option));
            }
        }
        // The bundle is added even when no option matched, so the builder always receives one.
        builder.c(new capture.CaptureOptions(24, requestOptions));
    }
}
