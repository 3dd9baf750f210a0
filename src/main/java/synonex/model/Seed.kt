/*
 * Holds a seed's token, name and purpose, and toJson writes all three under SynoNexKey names.
 */
package synonex.model

import app.auth.coroutines.SynoNexKey
import org.json.JSONObject

data class Seed(
	val authToken: Long,
	val name: String,
	val purpose: Int
) {
	fun toJson(): JSONObject = JSONObject().apply {
		put(SynoNexKey.SEED_AUTH_TOKEN.value, authToken)
		put(SynoNexKey.SEED_NAME.value, name)
		put(SynoNexKey.SEED_PURPOSE.value, purpose)
	}
}
