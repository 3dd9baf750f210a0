// Stand-in for androidx.fragment's transition helper: a view's bounds on screen.
package androidx.fragment.app;

import android.graphics.Rect;
import android.view.View;

public final class y0_2 {
    private y0_2() {}

    /** Sets {@code epicenter} to the bounds of {@code view} on screen when the view is attached. */
    public static void g(Rect epicenter, View view) {
        if (view.isAttachedToWindow()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The size here ignores scale and rotation, while the fragment library maps the view's
            // bounds through each view's matrix up to the root.
            epicenter.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        }
    }
}
