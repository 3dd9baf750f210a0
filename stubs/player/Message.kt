// Stand-in for the player library's player message: a payload for a target, delivered once unless
// cancelled first.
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
    @get:Synchronized
    var isCanceled = false
        private set

    /** Cancels a message that is not yet delivered; it counts as processed, undelivered. */
    @Synchronized
    fun cancel() {
        isCanceled = true
        markAsProcessed(false)
    }

    @Synchronized
    fun markAsProcessed(delivered: Boolean) {
        isDelivered = isDelivered or delivered
        isProcessed = true
        (this as Object).notifyAll()
    }
}
