// Stand-in for the key vault's derivation path: a "bip32:/m/44'/501'/0'" or "bip44:/0'/0'" URI parsed into its levels.
package com.solanamobile.synonex

import android.net.Uri

class BipDerivationPath private constructor(val isBip44: Boolean, val levels: List<Level>) {
    class Level(val index: Int, val hardened: Boolean) {
        override fun toString() = if (hardened) "$index'" else "$index"
    }

    fun toUri(): Uri = Uri.parse(
        if (isBip44) "bip44:/" + levels.joinToString("/")
        else "bip32:/m" + levels.joinToString("") { "/$it" }
    )

    companion object {
        @JvmStatic
        fun fromUri(uri: Uri): BipDerivationPath {
            val scheme = uri.scheme
            val segments = (uri.path ?: "").split("/").filter { it.isNotEmpty() }
            val levelSegments = when (scheme) {
                "bip32" -> {
                    require(segments.firstOrNull() == "m") { "bip32 path must start at m: $uri" }
                    segments.drop(1)
                }
                "bip44" -> {
                    // account, then optionally change and address index
                    require(segments.size in 1..3) { "bip44 path needs 1 to 3 levels: $uri" }
                    segments
                }
                else -> throw IllegalArgumentException("Not a derivation path URI: $uri")
            }
            val levels = levelSegments.map { segment ->
                val hardened = segment.endsWith("'")
                val index = segment.removeSuffix("'").toIntOrNull()
                require(index != null && index >= 0) { "Bad level '$segment' in $uri" }
                Level(index, hardened)
            }
            return BipDerivationPath(scheme == "bip44", levels)
        }

        /** The BIP-44 levels of purpose 0 (Solana): m/44'/501'/ and then the bip44 levels. */
        internal fun resolve(path: BipDerivationPath): BipDerivationPath =
            if (!path.isBip44) path
            else BipDerivationPath(false, listOf(Level(44, true), Level(501, true)) + path.levels)
    }
}
