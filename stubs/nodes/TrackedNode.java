// Stand-in for the UI library's tracked node: belongs to one transaction owner and keeps its last committed snapshot.
package nodes;

public final class TrackedNode {
    public final NodeTransactions owner;
    public NodeSnapshot committed;

    public TrackedNode(NodeTransactions owner) {
        this.owner = owner;
    }
}
