// Stand-in for the media library's network type observer: keeps the current network type and tells
// its listener when it changes.
package network

class NetworkCallbackHandler(private val listener: (Int) -> Unit) {
    var networkType = 0
        private set

    companion object {
        @JvmStatic
        fun dispatch(type: Int, observer: NetworkCallbackHandler) {
            if (observer.networkType == type) return
            observer.networkType = type
            observer.listener(type)
        }
    }
}
