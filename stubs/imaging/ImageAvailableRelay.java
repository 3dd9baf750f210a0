// Stand-in for the camera library's platform-listener bridge: passes each image-available call to the listener on its executor.
package imaging;

import android.media.ImageReader;

import java.util.concurrent.Executor;

public final class ImageAvailableRelay implements ImageReader.OnImageAvailableListener {
    private final app.dispatch.SurfaceImageReader reader;
    private final Executor executor;
    private final androidx.camera.core.impl.I_2 listener;

    public ImageAvailableRelay(app.dispatch.SurfaceImageReader reader, Executor executor, androidx.camera.core.impl.I_2 listener) {
        this.reader = reader;
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        executor.execute(() -> {
            // Once the listener was cleared (paused set), late calls are dropped.
            if (!reader.paused) {
                listener.c(reader);
            }
        });
    }
}
