// Stand-in for the UI library's pointer change: which pointer, and whether it is pressed.
package input;

public final class TouchChange {
    public final long id;
    public final boolean pressed;

    public TouchChange(long id, boolean pressed) {
        this.id = id;
        this.pressed = pressed;
    }
}
