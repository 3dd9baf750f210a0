// Stand-in for the camera library's dynamic range: an encoding and a bit depth, where 0 means unspecified.
package imaging;

public final class RangeProfile {
    public final int encoding;
    public final int bitDepth;

    public RangeProfile(int encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }

    /** Encoding 0 (unspecified) and 2 (any HDR) are not fully specified, nor is bit depth 0. */
    public boolean isFullySpecified() {
        return encoding != 0 && encoding != 2 && bitDepth != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RangeProfile && ((RangeProfile) o).encoding == encoding && ((RangeProfile) o).bitDepth == bitDepth;
    }

    @Override
    public int hashCode() {
        return encoding * 31 + bitDepth;
    }

    @Override
    public String toString() {
        return "DynamicRange@" + Integer.toHexString(System.identityHashCode(this)) + "{encoding=" + encoding + ", bitDepth=" + bitDepth + "}";
    }
}
