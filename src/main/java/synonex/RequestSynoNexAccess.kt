/*
 * Exposes the bridge's suspending permission check as one call that returns a Boolean.
 */
package synonex

import android.content.Context
import app.wallet2.WalletBridge

class RequestSynoNexAccess(private val synoNex: WalletBridge, private val context: Context) {
    suspend fun request(): Boolean {
        return synoNex.checkPermissionAsync(context)
    }
}
