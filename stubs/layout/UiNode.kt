// Stand-in for the UI toolkit's layout node: its node chain (whose outer node holds the z-index)
// and its place order.
package layout

class UiNode(val nodes: NodeChain, private val placeOrder: Int) {
    fun placeOrder(): Int = placeOrder
}

class NodeChain(val outerNode: OuterNode)

class OuterNode(val zIndex: Float)
