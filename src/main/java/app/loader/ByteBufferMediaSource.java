/*
 * Serves an in-memory ByteBuffer to the Android media framework as a MediaDataSource; each read
 * moves the buffer's own position.
 */
package app.loader;

import android.media.MediaDataSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferMediaSource extends MediaDataSource {
    public final ByteBuffer buffer;

    public ByteBufferMediaSource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public long getSize() {
        return buffer.limit();
    }

    @Override
    public int readAt(long position, byte[] bytes, int offset, int size) {
        // Positions at or past the limit report end of data with -1, e.g. limit 100 and position
        // 100.
        if (position >= buffer.limit()) {
            return -1;
        }

        ((Buffer) buffer).position((int)position);
        // Clamps the read to the bytes left: limit 100, position 90, size 32 reads and returns 10.
        size = Math.min(size, buffer.remaining());
        buffer.get(bytes, offset, size);

        return size;
    }

    @Override
    public void close() {
        // No resources to close for byte buffer media source
    }
}
