/*
 * Queries the wallet for its authorized seeds with every authorized-seed column and returns the
 * Cursor, throwing if the query yields null.
 */
package app.auth.coroutines

import android.content.Context
import android.database.Cursor
import com.solanamobile.synonex.Wallet
import com.solanamobile.synonex.WalletContractV1

class AuthorizedSeedsCursorLambda(
    private val context: Context
) {
    suspend operator fun invoke(): Cursor {
        return Wallet.getAuthorizedSeeds(
            context, WalletContractV1.AUTHORIZED_SEEDS_ALL_COLUMNS
        )!!
    }
}
