package synonex

import android.content.Context
import app.wallet2.WalletBridge

class CheckSynoNexAccess(private val synoNex: WalletBridge, private val context: Context) {
    /**
     * Must run in a coroutine. The bridge's result is returned unchanged.
     */
    suspend fun check(): ResponseCheckSynoNexAccess {
        return synoNex.loadAuthorizedSeeds(context)
    }
}
