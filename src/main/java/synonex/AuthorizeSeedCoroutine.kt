/*
 * Launches the wallet's seed-authorization screen for a result tagged
 * REQUEST_AUTHORIZE_SEED_ACCESS. Any exception while building or starting it is reported on the
 * pending result.
 */
package synonex

import com.solanamobile.synonex.Wallet

class AuthorizeSeedCoroutine(private val plugin: SynoNexPlugin) {


    suspend fun run() {
        // This is read outside the try, so a null pending result throws here instead of reaching
        // sendError.
        val result = plugin.pendingResult!!

        try {
            val authorizeSeedIntent = plugin.solanaSynoNexService.run { Wallet.authorizeSeed(Wallet.PURPOSE_SIGN_SOLANA_TRANSACTION) }
            plugin.activity?.startActivityForResult(
                authorizeSeedIntent,
                RequestCode.REQUEST_AUTHORIZE_SEED_ACCESS.value
            )
        } catch (e: Exception) {
            val error = e.toString()
            var errorDetails = ""
            for (element in e.stackTrace) {
                errorDetails += "$element\n"
            }
            plugin.sendError(ErrorCode.AUTHORIZE_SEED_ERROR.toString(), error, errorDetails, result)
        }
    }
}
