// Stand-in for the broadcast plug-in's parser: turns an intent into the map sent to Dart.
package broadcast

import android.content.Context
import android.content.Intent

object IntentParser {
    @JvmStatic
    fun parse(context: Context, intent: Intent, action: String?, category: String?): Map<String, Any?> {
        val extras = intent.extras
        return mapOf(
            "action" to (intent.action ?: action),
            "category" to category,
            "categories" to intent.categories?.toList(),
            "data" to intent.dataString,
            "extras" to extras?.keySet()?.associateWith { @Suppress("DEPRECATION") extras.get(it)?.toString() },
            "package" to context.packageName,
        )
    }
}
