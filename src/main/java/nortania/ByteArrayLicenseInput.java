/*
 * Supplies the licence bytes from an array, returning a fresh copy of everything from the offset
 * to the array's end on each call.
 */
package nortania;

import java.util.Arrays;

/**
 * The licence in bytes from offset on.
 */
public final class ByteArrayLicenseInput implements LicenseInput {
    private final byte[] bytes;
    private final int offset;

    public ByteArrayLicenseInput(byte[] bytes, int offset) {
        this.bytes = bytes;
        this.offset = offset;
    }

    @Override
    public byte[] getBytes() {
        return Arrays.copyOfRange(bytes, offset, bytes.length);
    }
}
