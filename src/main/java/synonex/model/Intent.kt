package synonex.model

import java.util.HashMap

/**
 * extra is a mutable HashMap, so equality follows its current contents.
 */
data class Intent(
	val fromPackageName: String?,
	val fromSignatures: List<String>?,
	val action: String,
	val data: String?,
	val categories: List<String>?,
	val extra: HashMap<String, Any?>?
)

/**
 * The plugin and the wallet adapter name the Dart side's intent description IntentDescriptor.
 */
typealias IntentDescriptor = Intent
