// Stand-in for the camera library's dynamic-range profiles: for each range, the ranges it may be combined with.
package compat;

import imaging.RangeProfile;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class RangeConstraintsSource {
    private final Map<RangeProfile, Set<RangeProfile>> constraints;

    public RangeConstraintsSource(Map<RangeProfile, Set<RangeProfile>> constraints) {
        this.constraints = constraints;
    }

    /** An unknown range has no constraints: the empty set. */
    public Set<RangeProfile> constraintsFor(RangeProfile range) {
        Set<RangeProfile> set = constraints.get(range);
        return set == null ? Collections.emptySet() : set;
    }
}
