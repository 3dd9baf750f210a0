// Stand-in for the text library's selection direction: whether the start handle passed the end.
package selection;

public enum CrossStatus {
    CROSSED,
    NOT_CROSSED,
    COLLAPSED
}
