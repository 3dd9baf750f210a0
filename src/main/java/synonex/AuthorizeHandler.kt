/*
 * Passes the plugin, context and method-channel result it was built with straight to the plugin's
 * static authorized-seed routine.
 */
package synonex

import android.content.Context
import io.flutter.plugin.common.MethodChannel

class AuthorizeHandler(
    private val plugin: SynoNexPlugin,
    private val context: Context,
    private val result: MethodChannel.Result
) {
    suspend fun handle() {
        SynoNexPlugin.runGetAuthorizedSeeds(plugin, context, result)
    }
}
