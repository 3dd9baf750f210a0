/*
 * Holds a mutable ArrayList of Account entries as one comparable value.
 */
package synonex.model

data class Accounts(
	val accounts: ArrayList<Account>
)
