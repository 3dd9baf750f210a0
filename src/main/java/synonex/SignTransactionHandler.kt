/*
 * Starts a single-transaction signing activity from a Flutter method call. The auth token,
 * derivation path and transaction byte list must all be present, or an error goes back on
 * plugin.pendingResult. The numbers are packed into a byte array, and the path is resolved through
 * the bridge. The service's intent is then launched by the plugin's activity with the
 * sign-transaction request code, and any exception is reported on the same pending result.
 */
package synonex

import android.content.Context
import android.net.Uri
import app.wallet2.WalletBridge
import io.flutter.plugin.common.MethodCall

class SignTransactionHandler(
    private val plugin: SynoNexPlugin,
    private val context: Context,
    private val call: MethodCall
) {
    fun handle() {
        // The !! runs outside the try block, so a missing pending result throws instead of going
        // through sendError.
        val result = plugin.pendingResult!!

        try {
            val authToken = call.argument<Int?>(ArgumentKey.AUTH_TOKEN.value)
            if (authToken == null) {
                SynoNexPlugin.sendError(ErrorCode.SIGN_TRANSACTION_ERROR.toString(), "authToken argument is null.", null, result)
                return
            }
            
            val derivationPath = call.argument<String?>(ArgumentKey.DERIVATION_PATH.value)
            if (derivationPath == null) {
                SynoNexPlugin.sendError(ErrorCode.SIGN_TRANSACTION_ERROR.toString(), "derivationPath argument is null.", null, result)
                return
            }
            
            val transactionBytesAsArrayList = call.argument<ArrayList<Number>?>(ArgumentKey.TRANSACTION_BYTES.value)
            if (transactionBytesAsArrayList == null) {
                SynoNexPlugin.sendError(ErrorCode.SIGN_TRANSACTION_ERROR.toString(), "transactionBytes argument is null.", null, result)
                return
            }

            val synoNexService = plugin.solanaSynoNexService
            
            // Each number keeps only its low 8 bits, so 255 becomes -1 and 256 becomes 0. The
            // index i matches list order.
            val transactionBytes = ByteArray(transactionBytesAsArrayList.size)
            var i = 0
            for (value in transactionBytesAsArrayList) {
                transactionBytes[i] = value.toInt().toByte()
                i += 1
            }
            
            // The path string is parsed as a URI and resolved through the bridge, as LoadAccounts
            // does for each account path.
            val deriv = Uri.parse(derivationPath)
            val resolvedDerivationPath = WalletBridge.resolveDerivationPath(context, deriv)
            val signTransactionIntent = synoNexService.signTransaction(authToken.toLong(), resolvedDerivationPath, transactionBytes)

            // Without an activity, the intent is built but never launched, and no reply is sent.
            plugin.activity?.let {
                it.startActivityForResult(signTransactionIntent, RequestCode.REQUEST_SIGN_TRANSACTION.value)
            }
        } catch (ex: Exception) {
            var stackTrace = ""
            for (element in ex.stackTrace) {
                stackTrace += "$element\n"
            }
            SynoNexPlugin.sendError(ErrorCode.SIGN_TRANSACTION_ERROR.toString(), ex.toString(), stackTrace, result)
        }
    }
}
