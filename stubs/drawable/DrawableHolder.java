// Stand-in for the image library's drawable resource that does not own its drawable: a new drawable from its constant state on each get.
package drawable;

import android.graphics.drawable.Drawable;

import engine.ResourceHolder;

public final class DrawableHolder implements ResourceHolder {
    private final Drawable drawable;
    private final int kind;

    public DrawableHolder(Drawable drawable, int kind) {
        this.drawable = drawable;
        this.kind = kind;
    }

    @Override
    public void cleanup() {
    }

    @Override
    public Class getDataClass() {
        return drawable.getClass();
    }

    @Override
    public Object get() {
        Drawable.ConstantState state = drawable.getConstantState();
        return state == null ? drawable : state.newDrawable();
    }

    @Override
    public int getSize() {
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }
}
