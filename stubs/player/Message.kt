// Stand-in for the player library's player message: a payload for a target, delivered once.
package player

class Message(val target: Target, val type: Int, val payload: Any?) {

    fun interface Target {
        @Throws(PlayerError::class)
        fun handleMessage(type: Int, payload: Any?)
    }

    var isDelivered = false
        private set
    var isProcessed = false
        private set

    @Synchronized
    fun markAsProcessed(delivered: Boolean) {
        isDelivered = isDelivered or delivered
        isProcessed = true
        (this as Object).notifyAll()
    }
}
