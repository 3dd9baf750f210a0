/*
 * Launches the wallet's seed-creation screen for a result tagged REQUEST_CREATE_SEED, so the
 * outcome arrives later through the activity-result path. Exceptions raised while building or
 * starting the intent go to the pending result.
 */
package synonex

import com.solanamobile.synonex.Wallet
import io.flutter.plugin.common.MethodChannel

class CreateSeedCoroutine(private val plugin: SynoNexPlugin) {

    suspend fun run() {
        val result: MethodChannel.Result = plugin.pendingResult!!

        try {
            val createSeedIntent = plugin.solanaSynoNexService.run { Wallet.createSeed(Wallet.PURPOSE_SIGN_SOLANA_TRANSACTION) }
            // When no activity is attached, nothing is launched and this method sends no reply.
            plugin.activity?.startActivityForResult(
                createSeedIntent,
                RequestCode.REQUEST_CREATE_SEED.value
            )
        } catch (e: Exception) {
            val error = e.toString()
            var errorDetails = ""
            for (element in e.stackTrace) {
                errorDetails += "$element\n"
            }
            plugin.sendError(ErrorCode.CREATE_SEED_ERROR.toString(), error, errorDetails, result)
        }
    }
}
