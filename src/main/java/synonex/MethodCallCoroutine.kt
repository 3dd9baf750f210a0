/*
 * Forwards the Flutter method call, the context and the result to the plugin's
 * runGetAccountsForSeed, which is left to answer the result.
 */
package synonex

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MethodCallCoroutine(
    private val plugin : SynoNexPlugin,
    private val context: Context,
    private val call: MethodCall,
    private val result: MethodChannel.Result
) {

    suspend fun run() {
        plugin.runGetAccountsForSeed(context, call, result)
    }
}
