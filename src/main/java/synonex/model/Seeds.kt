/*
 * Holds a mutable ArrayList of Seed entries as one value.
 */
package synonex.model

data class Seeds(
	val seeds: ArrayList<Seed>
)
