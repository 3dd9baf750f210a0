// Stand-in for Intercom's overlay presenter: shows its overlay view on a root view, above a bottom padding.
package io.intercom.android.sdk.overlay;

import android.view.View;
import android.view.ViewGroup;

public class OverlayPresenter {
    private final View overlay;

    public OverlayPresenter(View overlay) {
        this.overlay = overlay;
    }

    /** Moves the overlay onto {@code root}; a null padding keeps the overlay's bottom padding. */
    public static void e(OverlayPresenter presenter, ViewGroup root, Integer bottomPadding) {
        View overlay = presenter.overlay;
        if (overlay.getParent() instanceof ViewGroup && overlay.getParent() != root) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        if (overlay.getParent() == null) {
            root.addView(overlay);
        }
        if (bottomPadding != null) {
            overlay.setPadding(overlay.getPaddingLeft(), overlay.getPaddingTop(), overlay.getPaddingRight(), bottomPadding);
        }
    }
}
