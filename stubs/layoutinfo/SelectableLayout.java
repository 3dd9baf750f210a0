// Stand-in for the text library's selectable layout info: the selection's start and end offsets.
package layoutinfo;

public final class SelectableLayout {
    public final int startOffset;
    public final int endOffset;

    public SelectableLayout(int startOffset, int endOffset) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public String toString() {
        return "SelectionInfo(start=" + startOffset + ", end=" + endOffset + ")";
    }
}
