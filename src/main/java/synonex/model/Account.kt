package synonex.model

import app.auth.coroutines.SynoNexKey
import org.json.JSONObject

data class Account(
	val id: Long,
	val name: String,
	val index: Int,
	val resolvedDerivationPath: String,
	val publicKeyEncoded: String,
	val isWalletInUse: Boolean,
	val isValid: Boolean
) {
	/**
	 * Writes every field under its SynoNexKey name. Nothing is skipped, so readers can rely on
	 * all seven keys being present.
	 */
	fun toJson(): JSONObject = JSONObject().apply {
		put(SynoNexKey.ACCOUNT_ID.value, id)
		put(SynoNexKey.ACCOUNT_NAME.value, name)
		put(SynoNexKey.ACCOUNT_INDEX.value, index)
		put(SynoNexKey.ACCOUNT_RESOLVED_DERIVATION_PATH.value, resolvedDerivationPath)
		put(SynoNexKey.ACCOUNT_PUBLIC_KEY_ENCODED.value, publicKeyEncoded)
		put(SynoNexKey.ACCOUNT_IS_WALLET_IN_USE.value, isWalletInUse)
		put(SynoNexKey.ACCOUNT_IS_VALID.value, isValid)
	}
}
