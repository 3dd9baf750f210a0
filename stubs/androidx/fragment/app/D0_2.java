// Stand-in for androidx.fragment's special effects operation: a fragment's change, complete once its effects are.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class D0_2 {
    /** The fragment this operation changes. */
    public final Fragment c;
    /** The effects still running for this operation. */
    public final List<Object> effects = new ArrayList<>();
    private boolean complete;

    public D0_2(Fragment fragment) {
        this.c = fragment;
    }

    /** Marks one effect as finished; the operation completes when none is left. */
    public void c(Object effect) {
        if (effects.remove(effect) && effects.isEmpty()) {
            complete = true;
        }
    }

    public boolean isComplete() {
        return complete;
    }
}
