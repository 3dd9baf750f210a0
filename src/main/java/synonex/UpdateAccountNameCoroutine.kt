/*
 * Renames one account under an authorized seed, using the authToken, accountId and accountName
 * arguments of the Flutter call, and answers null on success. A missing argument or any thrown
 * exception is reported with UPDATE_ACCOUNT_NAME_ERROR instead.
 */
package synonex

import android.content.Context
import com.solanamobile.synonex.Wallet
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class UpdateAccountNameCoroutine(
    private val plugin: SynoNexPlugin,
    private val context: Context,
    private val call: MethodCall,
    private val result: MethodChannel.Result
) {

    suspend fun run() {
        try {
            // Arguments are checked authToken first, then accountId, then accountName, so only the
            // first missing one is named. For example, a call missing only accountName gets
            // "accountName argument is null.". The elvis branches cannot fire after a successful
            // update, because each let block ends in result.success, which returns Unit rather
            // than null.
            call.argument<Int>(ArgumentKey.AUTH_TOKEN.value)
                ?.let { authToken ->
                    call.argument<Int>(ArgumentKey.ACCOUNT_ID.value)
                        ?.let { accountId ->
                            call.argument<String>(ArgumentKey.ACCOUNT_NAME.value)
                                ?.let { accountName ->
                                    plugin.solanaSynoNexService
                                        .run {
                                            // The ids come in as Int and are widened to Long, and
                                            // the name is passed as given.
                                            Wallet.updateAccountName(
                                                context,
                                                authToken.toLong(),
                                                accountId.toLong(),
                                                accountName
                                            )
                                        }
                                    result.success(null)
                                } ?: plugin.sendError(
                                ErrorCode.UPDATE_ACCOUNT_NAME_ERROR.toString(),
                                "accountName argument is null.",
                                null,
                                result
                            )
                        } ?: plugin.sendError(
                        ErrorCode.UPDATE_ACCOUNT_NAME_ERROR.toString(),
                        "accountId argument is null.",
                        null,
                        result
                    )
                } ?: plugin.sendError(
                ErrorCode.UPDATE_ACCOUNT_NAME_ERROR.toString(),
                "authToken argument is null.",
                null,
                result
            )
        } catch (e: Exception) {
            val error = e.toString()
            // Each stack frame becomes one newline-terminated line of the error details.
            var errorDetails = ""
            for (element in e.stackTrace) {
                errorDetails += "$element\n"
            }
            plugin.sendError(ErrorCode.UPDATE_ACCOUNT_NAME_ERROR.toString(), error, errorDetails, result)
        }
    }
}
