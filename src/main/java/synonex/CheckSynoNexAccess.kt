/*
 * Wraps the bridge's suspending seed lookup for the one context it holds, returning the authorized
 * seeds.
 */
package synonex

import android.content.Context
import app.wallet2.WalletBridge
import synonex.model.Seeds

class CheckSynoNexAccess(private val synoNex: WalletBridge, private val context: Context) {
    suspend fun check(): Seeds {
        return synoNex.loadAuthorizedSeeds(context)
    }
}
