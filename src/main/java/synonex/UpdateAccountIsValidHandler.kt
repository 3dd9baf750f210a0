/*
 * Sets an account's valid flag through the plugin's service and replies on the result it was
 * given, not on plugin.pendingResult. The auth token, account id and valid flag are checked in
 * that order, and the first missing one ends the call with an error. The work is done
 * synchronously, with no activity involved.
 */
package synonex

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class UpdateAccountIsValidHandler(
    private val plugin: SynoNexPlugin,
    private val context: Context,
    private val call: MethodCall,
    private val result: MethodChannel.Result
) {
    fun handle() {
        try {
            val authToken = call.argument<Int?>(ArgumentKey.AUTH_TOKEN.value)
            if (authToken == null) {
                SynoNexPlugin.sendError(ErrorCode.UPDATE_ACCOUNT_IS_VALID_ERROR.toString(), "authToken argument is null.", null, result)
                return
            }
            
            // Both Int arguments are widened to Long for the service call.
            val accountId = call.argument<Int?>(ArgumentKey.ACCOUNT_ID.value)
            if (accountId == null) {
                SynoNexPlugin.sendError(ErrorCode.UPDATE_ACCOUNT_IS_VALID_ERROR.toString(), "accountId argument is null.", null, result)
                return
            }
            
            val isValid = call.argument<Boolean?>(ArgumentKey.IS_ACCOUNT_VALID.value)
            if (isValid == null) {
                SynoNexPlugin.sendError(ErrorCode.UPDATE_ACCOUNT_IS_VALID_ERROR.toString(), "isValid argument is null.", null, result)
                return
            }
            
            plugin.solanaSynoNexService.updateAccountIsValid(context, authToken.toLong(), accountId.toLong(), isValid)
            // This is reached only if the update returns without throwing, and then the reply
            // carries no value.
            result.success(null)
        } catch (ex: Exception) {
            // Each stack frame goes on its own line, and the text is sent as the error details.
            var stackTrace = ""
            for (element in ex.stackTrace) {
                stackTrace += "$element\n"
            }
            SynoNexPlugin.sendError(ErrorCode.UPDATE_ACCOUNT_IS_VALID_ERROR.toString(), ex.toString(), stackTrace, result)
        }
    }
}
