// Stand-in for androidx.fragment's Fragment: only the shared element callback it keeps for its enter transition.
package androidx.fragment.app;

import android.app.SharedElementCallback;

public class Fragment {
    private SharedElementCallback enterTransitionCallback;

    /**
     * Only this constructor sets the callback here. The fragment library's Fragment has a
     * no-argument constructor and sets this callback with setEnterSharedElementCallback.
     */
    public Fragment(SharedElementCallback enterTransitionCallback) {
        this.enterTransitionCallback = enterTransitionCallback;
    }

    public SharedElementCallback getEnterTransitionCallback() {
        return enterTransitionCallback;
    }
}
