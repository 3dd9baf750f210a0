/*
 * Builds an Accounts list by running one wallet query per requested derivation path, keeping input
 * order. Each path is parsed as a URI, resolved through the bridge, and used to filter the query
 * on the Bip32 derivation path column, reading only the first matching row. A path with no match
 * throws, so the whole load fails and no partial list is returned.
 */
package synonex

import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.wallet2.WalletBridge
import com.solanamobile.synonex.Wallet
import com.solanamobile.synonex.WalletContractV1
import synonex.model.Account
import synonex.model.Accounts

class LoadAccounts(private val synoNex: WalletBridge, private val context: Context, private val authToken: Int, private val derivationPaths: List<String?>) {
    fun load(): Accounts {
        val list = arrayListOf<Account>()

        derivationPaths.forEach {
            val path = Uri.parse(it)
            val derivationPath = WalletBridge.resolveDerivationPath(context, path)
            // The Int auth token is widened to Long for the query.
            val accounts: Cursor = Wallet.getAccounts(context, authToken.toLong(), WalletContractV1.ACCOUNTS_ALL_COLUMNS, 
                "Accounts_Bip32DerivationPath", derivationPath.toString())
            accounts.use { _ ->
                if (accounts.moveToNext()) {
                    var accountIndex = -1
                    // The index is the last segment of 2- or 5-segment paths and the second-to-last of 3- or 6-segment paths
                    try {
                        // Example: "x/5'" has 2 segments, so the last one gives 5, and "x/2'/0'"
                        // has 3 segments, so the second-to-last gives 2. Other counts or
                        // non-numeric segments give -1.
                        accountIndex = if (it?.split("/")?.size == 2 || it?.split("/")?.size == 5) {
                            it?.split("/")?.last()?.replace("'", "")?.toInt() ?: -1
                        } else if (it?.split("/")?.size == 3 || it?.split("/")?.size == 6) {
                            it?.split("/")?.takeLast(2)?.first()?.replace("'", "")?.toInt() ?: -1
                        } else {
                            -1
                        }
                    } catch(e: Exception) {
                        accountIndex = -1
                    }

                    // Fields are read by column position. A blank column 4 is replaced by the
                    // first 10 characters of column 3, and columns 5 and 6 become true only when
                    // they equal 1.
                    val account = Account(accounts.getLong(0), accounts.getString(4).ifBlank { accounts.getString(3).substring(0, 10) }, accountIndex, accounts.getString(1), accounts.getString(3), accounts.getShort(5) == 1.toShort(), accounts.getShort(6) == 1.toShort())
                    list.add(account)
                } else {
                    throw IllegalStateException("Failed to find expected account '$it'")
                }
            }
        }

        return Accounts(list)
    }
}
