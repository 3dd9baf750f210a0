/*
 * Sets whether one account under an authorized seed is flagged as a user wallet, using the
 * authToken, accountId and isUserWallet arguments from the Flutter call. The result is answered
 * with null on success. A missing argument or any thrown exception is answered with
 * UPDATE_ACCOUNT_IS_WALLET_IN_USE_ERROR.
 */
package synonex

import android.content.Context
import com.solanamobile.synonex.Wallet
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class UpdateAccountIsUserWalletCoroutine(
    private val plugin: SynoNexPlugin,
    private val context: Context,
    private val call: MethodCall,
    private val result: MethodChannel.Result
) {

    suspend fun run() {
        try {
            // Arguments are checked in the order authToken, accountId, isUserWallet, so only the
            // first missing one is reported. For example, if both accountId and the flag are
            // absent, the message names accountId. Each elvis fires only on a missing argument,
            // because every let block ends in result.success, which returns Unit rather than null.
            call.argument<Int>(ArgumentKey.AUTH_TOKEN.value)
                ?.let { authToken ->
                    call.argument<Int>(ArgumentKey.ACCOUNT_ID.value)
                        ?.let { accountId ->
                            call.argument<Boolean>(ArgumentKey.IS_USER_WALLET.value)
                                ?.let { isWalletInUse ->
                                    plugin.solanaSynoNexService
                                        .run {
                                            // Both Int ids are widened to Long for the wallet
                                            // call.
                                            Wallet.updateAccountIsUserWallet(
                                                context,
                                                authToken.toLong(),
                                                accountId.toLong(),
                                                isWalletInUse
                                            )
                                        }
                                    result.success(null)
                                } ?: plugin.sendError(
                                ErrorCode.UPDATE_ACCOUNT_IS_WALLET_IN_USE_ERROR.toString(),
                                "isWalletInUse argument is null.",
                                null,
                                result
                            )
                        } ?: plugin.sendError(
                        ErrorCode.UPDATE_ACCOUNT_IS_WALLET_IN_USE_ERROR.toString(),
                        "accountId argument is null.",
                        null,
                        result
                    )
                } ?: plugin.sendError(
                ErrorCode.UPDATE_ACCOUNT_IS_WALLET_IN_USE_ERROR.toString(),
                "authToken argument is null.",
                null,
                result
            )
        } catch (e: Exception) {
            val error = e.toString()
            // The error details hold one stack frame per line, and each line ends with a newline.
            var errorDetails = ""
            for (element in e.stackTrace) {
                errorDetails += "$element\n"
            }
            plugin.sendError(ErrorCode.UPDATE_ACCOUNT_IS_WALLET_IN_USE_ERROR.toString(), error, errorDetails, result)
        }
    }
}
