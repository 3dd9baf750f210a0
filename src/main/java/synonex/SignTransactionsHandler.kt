/*
 * Starts a batch transaction-signing activity from a Flutter method call. It requires an auth
 * token and a signing-request map and parses the map into requests. The plugin's service turns
 * them into an intent, which the plugin's activity launches with the sign-transactions request
 * code. Failures are reported on plugin.pendingResult, and a launch sends no reply here.
 */
package synonex

import app.util.SigningRequestJson
import io.flutter.plugin.common.MethodCall

class SignTransactionsHandler(
    private val plugin: SynoNexPlugin,
    private val call: MethodCall,
) {
    fun handle() {
        // The !! runs outside the try block, so a missing pending result throws instead of going
        // through sendError.
        val result = plugin.pendingResult!!

        try {
            val authToken = call.argument<Int?>(ArgumentKey.AUTH_TOKEN.value)
            if (authToken == null) {
                SynoNexPlugin.sendError(ErrorCode.SIGN_TRANSACTIONS_ERROR.toString(), "authToken argument is null.", null, result)
                return
            }
            
            val signingRequestsJsonMap = call.argument<HashMap<String, Any?>?>(ArgumentKey.SIGNING_REQUESTS.value)
            if (signingRequestsJsonMap == null) {
                SynoNexPlugin.sendError(ErrorCode.SIGN_TRANSACTIONS_ERROR.toString(), "signingRequests argument is null.", null, result)
                return
            }

            val synoNexService = plugin.solanaSynoNexService
            
            val signingRequests = SigningRequestJson.parseSigningRequests(signingRequestsJsonMap)
            val signTransactionIntent = synoNexService.signTransactions(authToken.toLong(), signingRequests)

            // With no activity nothing is launched and no reply is sent.
            plugin.activity?.let {
                it.startActivityForResult(signTransactionIntent, RequestCode.REQUEST_SIGN_TRANSACTIONS.value)
            }
        } catch (ex: Exception) {
            // Each frame goes on its own line, and the text is sent as the error details.
            var stackTrace = ""
            for (element in ex.stackTrace) {
                stackTrace += "$element\n"
            }
            SynoNexPlugin.sendError(ErrorCode.SIGN_TRANSACTIONS_ERROR.toString(), ex.toString(), stackTrace, result)
        }
    }
}
