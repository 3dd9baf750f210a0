// Stand-in for the Bluetooth library's UUID text: the 16-bit form for base-UUID values, and hex bytes.
package codec;

import java.util.UUID;

public final class UuidFormat {
    private static final long BASE_MASK = 0xFFFF0000FFFFFFFFL;
    private static final long BASE_MSB = 0x0000000000001000L;
    private static final long BASE_LSB = 0x800000805F9B34FBL;

    private UuidFormat() {
    }

    /** "180d" for 0000180d-0000-1000-8000-00805f9b34fb; any other UUID in full. */
    public static String shortForm(UUID uuid) {
        if ((uuid.getMostSignificantBits() & BASE_MASK) == BASE_MSB && uuid.getLeastSignificantBits() == BASE_LSB) {
            return String.format("%04x", (int) (uuid.getMostSignificantBits() >>> 32) & 0xFFFF);
        }
        return uuid.toString();
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
