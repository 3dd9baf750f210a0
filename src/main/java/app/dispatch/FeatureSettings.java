/*
 * Immutable value pairing a camera mode with a required maximum bit depth; two instances are equal
 * exactly when both ints match, and toString lists both fields.
 */
package app.dispatch;

public final class FeatureSettings {
    public final int cameraMode;
    public final int requiredMaxBitDepth;

    public FeatureSettings(int cameraMode, int requiredMaxBitDepth) {
        this.cameraMode = cameraMode;
        this.requiredMaxBitDepth = requiredMaxBitDepth;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FeatureSettings) {
            FeatureSettings featureSettings = (FeatureSettings) obj;
            if (this.cameraMode != featureSettings.cameraMode || this.requiredMaxBitDepth != featureSettings.requiredMaxBitDepth) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Both fields feed the hash, so equal settings hash alike; the mode is multiplied before
        // the XOR, so swapping the two values usually gives a different hash.
        return ((this.cameraMode ^ 1000003) * 1000003) ^ this.requiredMaxBitDepth;
    }

    @Override
    public final String toString() {
        return BuilderStrings.finishWith(new StringBuilder("FeatureSettings{cameraMode=").append(this.cameraMode).append(", requiredMaxBitDepth="), this.requiredMaxBitDepth, "}");
    }
}
