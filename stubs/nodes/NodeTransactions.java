// Stand-in for the UI library's transaction owner: the snapshots its nodes took in the current transaction.
package nodes;

public final class NodeTransactions {
    public final collection.SlotMap updates = new collection.SlotMap();

    public static NodeTransactions ownerOf(TrackedNode node) {
        return node.owner;
    }
}
