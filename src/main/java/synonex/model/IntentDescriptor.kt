/*
 * Describes an Intent: its action, optional sender package and signatures, data, categories and
 * extras.
 */
package synonex.model

import java.util.HashMap

data class IntentDescriptor(
	val fromPackageName: String?,
	val fromSignatures: List<String>?,
	val action: String,
	val data: String?,
	val categories: List<String>?,
	val extra: HashMap<String, Any?>?
)
