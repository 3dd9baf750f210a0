/*
 * Applies the base capture options, then, when the config holds the option read as zslMode and the
 * device quirk registry has a ZslQuirk entry, sets CONTROL_ENABLE_ZSL in the request options. The
 * resulting options are always wrapped as CaptureOptions kind 24 and passed to builder.c, even
 * when no key was set.
 */
package app.dispatch;

import android.hardware.camera2.CaptureRequest;

public final class ZslOptionApplier extends CaptureOptionApplier {
    public static final ZslOptionApplier INSTANCE;

    static {
        new factories.Registration(4);
        INSTANCE = new ZslOptionApplier();
    }

    @Override
    public final void applyOptions(androidx.camera.core.impl.E_2 config, androidx.camera.core.impl.w_2 builder) {
        super.applyOptions(config, builder);
        if (!(config instanceof androidx.camera.core.impl.E_2)) {
            throw new IllegalArgumentException("config is not ImageCaptureConfig");
        }
        androidx.camera.core.impl.M_2 camera2CaptureRequestBuilder = androidx.camera.core.impl.M_2.b();
        androidx.camera.core.impl.c_2 zslOption = androidx.camera.core.impl.E_2.e;
        if (app.util.CommonUtils.containsOption(config, zslOption)) {
            int zslMode = (Integer) app.util.CommonUtils.retrieveOption(config, zslOption);
            if (((quirks.ZslQuirk) quirks.DeviceQuirks.registry.get(quirks.ZslQuirk.class)) != null) {
                // Mode 0 enables the key, mode 1 disables it, and any other mode leaves it unset.
                if (zslMode == 0) {
                    camera2CaptureRequestBuilder.f(capture.CaptureOptions.keyOption(CaptureRequest.CONTROL_ENABLE_ZSL), Boolean.TRUE);
                } else if (zslMode == 1) {
                    camera2CaptureRequestBuilder.f(capture.CaptureOptions.keyOption(CaptureRequest.CONTROL_ENABLE_ZSL), Boolean.FALSE);
                }
            }
        }
        androidx.camera.core.impl.O_2 cameraCaptureRequestOption = androidx.camera.core.impl.O_2.a(camera2CaptureRequestBuilder);
        builder.c(new capture.CaptureOptions(24, cameraCaptureRequestOption));
    }
}
