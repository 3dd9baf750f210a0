// Stand-in for the text library's selection anchor: an offset in a selectable.
package selection;

public final class SelectionAnchor {
    public final int offset;

    public SelectionAnchor(int offset) {
        this.offset = offset;
    }
}
