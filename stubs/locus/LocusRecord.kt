// Stand-in for the support library's locus id record.
package locus

data class LocusRecord(@JvmField val id: String)
