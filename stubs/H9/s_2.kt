// Stand-in for the I/O library's watchdog thread: takes timed-out nodes off the queue and tells them, until the queue idles.
package H9

import app.wallet2.WalletBridge
import fb.e_2
import kotlin.concurrent.withLock

class s_2(name: String) : Thread(name) {
    override fun run() {
        while (true) {
            try {
                var timedOut: e_2? = null
                e_2.h.withLock {
                    val node = WalletBridge.awaitNextTimeout()
                    // The head node coming back means the queue stayed idle: this watchdog ends.
                    if (node === e_2.l) {
                        e_2.l = null
                        return
                    }
                    timedOut = node
                }
                timedOut?.timedOut()
            } catch (ignored: InterruptedException) {
            }
        }
    }
}
