// Stand-in for the ranking library's item: its rank.
package ranking

class RankedItem(val rank: Int)
