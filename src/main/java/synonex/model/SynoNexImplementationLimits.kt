/*
 * Carries three numeric limits and serialises them to a JSON string under SynoNexKey names; all
 * three keys are always written.
 */
package synonex.model

import app.auth.coroutines.SynoNexKey
import org.json.JSONObject

data class SynoNexImplementationLimits(
	val maxSigningRequests: Int,
	val maxRequestedSignatures: Int,
	val maxRequestedPublicKeys: Int
) {
	fun toJson(): String {
		val obj = JSONObject()
		obj.put(SynoNexKey.MAX_SIGNING_REQUESTS.value, maxSigningRequests)
		obj.put(SynoNexKey.MAX_REQUESTED_SIGNATURES.value, maxRequestedSignatures)
		obj.put(SynoNexKey.MAX_REQUESTED_PUBLIC_KEYS.value, maxRequestedPublicKeys)
		return obj.toString()
	}
}
