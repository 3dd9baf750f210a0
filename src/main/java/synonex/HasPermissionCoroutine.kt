/*
 * Delegates to the plugin's runHasUnauthorizedSeeds, passing the context and the result it must
 * answer.
 */
package synonex

import android.content.Context
import io.flutter.plugin.common.MethodChannel

class HasPermissionCoroutine(
    private val plugin: SynoNexPlugin,
    private val context: Context,
    private val result: MethodChannel.Result
) {

    suspend fun run() {
        plugin.runHasUnauthorizedSeeds(context, result)
    }
}
