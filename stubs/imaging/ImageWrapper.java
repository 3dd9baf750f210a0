// Stand-in for the camera library's image proxy over a platform Image: closing it closes the image.
package imaging;

import android.media.Image;

public final class ImageWrapper implements app.core.CameraImage {
    public final Image image;

    public ImageWrapper(Image image) {
        this.image = image;
    }

    @Override
    public void close() {
        image.close();
    }
}
