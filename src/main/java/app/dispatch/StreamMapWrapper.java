/*
 * Builds, from a camera's characteristics, a map from each supported dynamic range to the ranges
 * it may be combined with in one capture request, and wraps that map. fromCharacteristics reads
 * the platform's DynamicRangeProfiles for the supported profiles and the constraints of each, then
 * translates every profile through toRange. Profiles that toRange does not know are dropped, both
 * as keys and from the allowed sets. Without profile data the map holds one SDR entry allowing
 * only itself.
 */
package app.dispatch;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The camera's dynamic-range constraints, read once from its characteristics.
 */
public final class StreamMapWrapper {
    public final Object constraintsSource;

    public StreamMapWrapper(Object constraintsSource) {
        this.constraintsSource = constraintsSource;
    }

    /**
     * A camera that lists no dynamic range profiles supports SDR alone, constrained to itself.
     */
    public static StreamMapWrapper fromCharacteristics(characteristics.CharacteristicsCache cache) {
        // The four 10-bit Dolby Vision profiles each yield a new RangeProfile(6, 10). If
        // RangeProfile has value equality they share one key and the last put wins; otherwise each
        // is its own key.
        Map<imaging.RangeProfile, Set<imaging.RangeProfile>> constraints = new HashMap<>();
        // Null when the characteristics carry no profile list.
        DynamicRangeProfiles profiles = cache.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
        if (profiles == null) {
            // Encoding 1 with 8, the same range toRange gives for STANDARD.
            imaging.RangeProfile sdr = new imaging.RangeProfile(1, 8);
            Set<imaging.RangeProfile> only = new HashSet<>();
            only.add(sdr);
            constraints.put(sdr, only);
        } else {
            for (Long profile : profiles.getSupportedProfiles()) {
                imaging.RangeProfile range = toRange(profile);
                if (range == null) {
                    // An unknown profile gets no entry, and the loop below also filters it out of
                    // the other profiles' sets.
                    continue;
                }
                Set<imaging.RangeProfile> allowed = new HashSet<>();
                for (Long other : profiles.getProfileCaptureRequestConstraints(profile)) {
                    imaging.RangeProfile otherRange = toRange(other);
                    if (otherRange != null) {
                        allowed.add(otherRange);
                    }
                }
                // The allowed set comes out empty when none of the profile's constraints is known
                // here.
                constraints.put(range, allowed);
            }
        }
        return new StreamMapWrapper(new compat.RangeConstraintsSource(constraints));
    }

    /** Encodings: 1 SDR, 3 HLG, 4 HDR10, 5 HDR10+, 6 Dolby Vision; null for a profile not known here. */
    static imaging.RangeProfile toRange(long profile) {
        // Compared as long values, so a profile constant this code does not list falls through to
        // null.
        if (profile == DynamicRangeProfiles.STANDARD) {
            return new imaging.RangeProfile(1, 8);
        } else if (profile == DynamicRangeProfiles.HLG10) {
            return new imaging.RangeProfile(3, 10);
        } else if (profile == DynamicRangeProfiles.HDR10) {
            return new imaging.RangeProfile(4, 10);
        } else if (profile == DynamicRangeProfiles.HDR10_PLUS) {
            return new imaging.RangeProfile(5, 10);
        } else if (profile == DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF || profile == DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF_PO
                || profile == DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM || profile == DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM_PO) {
            // Dolby Vision profiles are split by name: the four 10B ones give (6, 10) and the four
            // 8B ones give (6, 8). REF, OEM and their PO forms are not told apart.
            return new imaging.RangeProfile(6, 10);
        } else if (profile == DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF || profile == DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF_PO
                || profile == DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM || profile == DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM_PO) {
            return new imaging.RangeProfile(6, 8);
        }
        // Callers must skip null, as fromCharacteristics does.
        return null;
    }
}
