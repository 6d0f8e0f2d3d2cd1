/*
 * Wraps a stream and counts down the bytes it may still return, reporting end of stream once the
 * count reaches zero even if the wrapped stream has more.
 */
package nortania;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Ends its stream after the first limit bytes.
 */
public final class BoundedInputStream extends FilterInputStream {
    private long remaining;

    public BoundedInputStream(InputStream in, long limit) {
        super(in);
        this.remaining = limit;
    }

    @Override
    public int read() throws IOException {
        if (remaining <= 0)
            return -1;
        int b = super.read();
        if (b >= 0)
            remaining--;
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (remaining <= 0)
            return -1;
        // Caps the request at the remaining count, e.g. 8192 asked with 100 left reads at most
        // 100; the minimum fits an int because length does.
        int count = super.read(buffer, offset, (int) Math.min(length, remaining));
        if (count > 0)
            remaining -= count;
        return count;
    }
}
