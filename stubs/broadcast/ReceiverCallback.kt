// Stand-in for the broadcast plug-in's registration: the action and category it listens for and
// the listener that gets each parsed broadcast.
package broadcast

class ReceiverCallback(val action: String?, val category: String?, private val listener: (Map<String, Any?>) -> Unit) {
    fun deliver(broadcast: Map<String, Any?>) {
        listener(broadcast)
    }
}
