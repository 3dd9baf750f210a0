// Stand-in for the UI library's node snapshot: one recorded value of a tracked node.
package nodes;

public final class NodeSnapshot {
    public final Object value;

    public NodeSnapshot(Object value) {
        this.value = value;
    }
}
