/*
 * Holds one Bitmap, byte array or File as a resource, tagged with a kind code (0, 1 or 2) set by
 * whichever constructor is used. Every accessor switches on that code to report the data class,
 * the value and a size, so the code and the stored value always match.
 */
package app.loader;

import engine.ResourceHolder;

import util.Checks;
import util.CollectionUtil;

import android.graphics.Bitmap;

import java.io.File;

public final class ObjectResource implements ResourceHolder {
    public final int kind;
    public final Object value;

    public ObjectResource(Bitmap bitmap) {
        this.kind = 0;
        this.value = bitmap;
    }

    public ObjectResource(byte[] bytes) {
        this.kind = 1;
        this.value = bytes;
        // The byte array and File constructors run a not-null check on their argument; the Bitmap
        // constructor does not.
        Checks.checkNotNull(bytes, "Argument must not be null");
    }

    public ObjectResource(File file) {
        this.kind = 2;
        this.value = file;
        Checks.checkNotNull(file, "Argument must not be null");
    }

    private final void reset() {
    }

    @Override // engine.ResourceHolder
    public final void cleanup() {
        switch (this.kind) {
        }
    }

    private final void release() {
    }

    private final void recycle() {
    }

    @Override // engine.ResourceHolder
    public final Class getDataClass() {
        switch (this.kind) {
            case 0:
                return Bitmap.class;
            case 1:
                return byte[].class;
            default:
                // Files return the runtime class of the value instead of File.class, so a File
                // subclass reports its own class.
                return ((File) this.value).getClass();
        }
    }

    @Override // engine.ResourceHolder
    public final Object get() {
        switch (this.kind) {
            case 0:
                return (Bitmap) this.value;
            case 1:
                return (byte[]) this.value;
            default:
                return (File) this.value;
        }
    }

    @Override // engine.ResourceHolder
    public final int getSize() {
        switch (this.kind) {
            case 0:
                // Bitmaps are sized by their pixel byte count through the helper, byte arrays by
                // length, so 2048 bytes gives 2048.
                return CollectionUtil.getBitmapByteSize((Bitmap) this.value);
            case 1:
                return ((byte[]) this.value).length;
            default:
                // A file always counts as size 1, however large it is on disk.
                return 1;
        }
    }
}
