/*
 * Launches the wallet's seed-import screen for a result tagged REQUEST_IMPORT_SEED, and the
 * outcome comes back through the activity-result path. Exceptions raised while building or
 * starting the intent are reported on the pending result.
 */
package synonex

import com.solanamobile.synonex.Wallet
import io.flutter.plugin.common.MethodChannel

class ImportSeedCoroutine(private val plugin: SynoNexPlugin) {

    suspend fun run() {
        // A null pending result throws here, outside the try, rather than being reported through
        // sendError.
        val result: MethodChannel.Result = plugin.pendingResult!!

        try {
            val importSeedIntent = plugin.solanaSynoNexService.run { Wallet.importSeed(Wallet.PURPOSE_SIGN_SOLANA_TRANSACTION) }
            plugin.activity?.startActivityForResult(
                importSeedIntent,
                RequestCode.REQUEST_IMPORT_SEED.value
            )
        } catch (e: Exception) {
            val error = e.toString()
            var errorDetails = ""
            for (element in e.stackTrace) {
                errorDetails += "$element\n"
            }
            plugin.sendError(ErrorCode.IMPORT_SEED_ERROR.toString(), error, errorDetails, result)
        }
    }
}
