/*
 * Revokes a seed authorization token passed from Flutter and replies with a JSON object that
 * echoes the token. A missing argument or any thrown exception is reported under
 * DEAUTHORIZE_SEED_ERROR instead.
 */
package synonex

import android.content.Context
import com.solanamobile.synonex.Wallet
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import app.auth.coroutines.SynoNexKey

class DeauthorizeSeedCoroutine(
    private val plugin: SynoNexPlugin,
    private val context: Context,
    private val call: MethodCall,
    private val result: MethodChannel.Result
) {

    suspend fun run() {
        try {
            // The token arrives as Int and is widened to Long for the wallet call. The elvis
            // branch fires only when the argument is absent, because the let block ends in Unit,
            // which is not null.
            call.argument<Int>(ArgumentKey.AUTH_TOKEN.value)
                ?.let { authToken ->

                    plugin.solanaSynoNexService
                        .run { Wallet.deauthorizeSeed(context, authToken.toLong()) }

                    JSONObject().apply {
                        // The token is stored as a decimal string, so 42 becomes "42".
                        put(SynoNexKey.SEED_AUTH_TOKEN.value, authToken.toLong().toString())
                    }.let {
                        result.success(it.toString())
                    }

                } ?: plugin.sendError(
                ErrorCode.DEAUTHORIZE_SEED_ERROR.toString(),
                "authToken argument is null.",
                null,
                result
            )
        } catch (e: Exception) {
            val error = e.toString()
            var errorDetails = ""
            for (element in e.stackTrace) {
                errorDetails += "$element\n"
            }
            plugin.sendError(ErrorCode.DEAUTHORIZE_SEED_ERROR.toString(), error, errorDetails, result)
        }
    }
}
