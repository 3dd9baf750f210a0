/*
 * Decoder that passes an already-decoded source straight through as a resource, with the type
 * fixed at construction choosing Bitmap (0), Drawable (1) or File (any other value). handles
 * accepts every source; its cast is the only check, so a source of the wrong class throws
 * ClassCastException, while null passes.
 */
package app.loader;

import drawable.DrawableHolder;

import engine.ResourceHolder;

import load.DecodeOptions;
import load.SourceDecoder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class ObjectModelLoader implements SourceDecoder {
    public final int type;

    public ObjectModelLoader(int type) {
        this.type = type;
    }

    @Override // load.SourceDecoder
    public final boolean handles(Object source, DecodeOptions options) {
        switch (this.type) {
            case 0:
                Bitmap bitmap = (Bitmap) source;
                return true;
            case 1:
                Drawable drawable = (Drawable) source;
                return true;
            default:
                File file = (File) source;
                return true;
        }
    }

    @Override // load.SourceDecoder
    public final ResourceHolder buildLoadData(Object source, int width, int height, DecodeOptions options) {
        // Bitmaps and files are wrapped in an ObjectResource; width, height and options are not
        // used by any branch.
        switch (this.type) {
            case 0:
                return new ObjectResource((Bitmap) source);
            case 1:
                Drawable drawable = (Drawable) source;
                // A null Drawable yields null instead of a holder, while the Bitmap branch wraps
                // even a null source.
                if (drawable != null) {
                    return new DrawableHolder(drawable, 0);
                }
                return null;
            default:
                return new ObjectResource((File) source);
        }
    }
}
