// Stand-in for the UI library's pointer input event: the pointer changes of one frame.
package state;

import java.util.ArrayList;

public final class InputFrame {
    public final ArrayList<input.TouchChange> changes;

    public InputFrame(ArrayList<input.TouchChange> changes) {
        this.changes = changes;
    }
}
