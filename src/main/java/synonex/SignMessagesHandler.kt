/*
 * Starts a message-signing activity from a Flutter method call. It checks the auth token and
 * signing-request map, parses the map into requests, and asks the plugin's service for an intent.
 * The plugin's activity launches that intent with the sign-messages request code. Failures are
 * reported on plugin.pendingResult, and a launch sends no reply here.
 */
package synonex

import app.util.SigningRequestJson
import io.flutter.plugin.common.MethodCall

class SignMessagesHandler(
    private val plugin: SynoNexPlugin,
    private val call: MethodCall,
) {
    fun handle() {
        // The !! runs before the try block, so a missing pending result throws instead of going
        // through sendError.
        val result = plugin.pendingResult!!

        try {
            val authToken = call.argument<Int?>(ArgumentKey.AUTH_TOKEN.value)
            if (authToken == null) {
                SynoNexPlugin.sendError(ErrorCode.SIGN_MESSAGES_ERROR.toString(), "authToken argument is null.", null, result)
                return
            }
            
            val signingRequestsJsonMap = call.argument<HashMap<String, Any?>?>(ArgumentKey.SIGNING_REQUESTS.value)
            if (signingRequestsJsonMap == null) {
                SynoNexPlugin.sendError(ErrorCode.SIGN_MESSAGES_ERROR.toString(), "signingRequests argument is null.", null, result)
                return
            }

            val synoNexService = plugin.solanaSynoNexService
            
            val signingRequests = SigningRequestJson.parseSigningRequests(signingRequestsJsonMap)
            val signMessagesIntent = synoNexService.signMessages(authToken.toLong(), signingRequests)

            // With no activity nothing is launched and no reply is sent.
            plugin.activity?.let {
                it.startActivityForResult(signMessagesIntent, RequestCode.REQUEST_SIGN_MESSAGES.value)
            }
        } catch (ex: Exception) {
            // Each stack frame goes on its own line, and the text is sent as the error details.
            var stackTrace = ""
            for (element in ex.stackTrace) {
                stackTrace += "$element\n"
            }
            SynoNexPlugin.sendError(ErrorCode.SIGN_MESSAGES_ERROR.toString(), ex.toString(), stackTrace, result)
        }
    }
}
