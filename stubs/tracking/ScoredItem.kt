// Stand-in for the tracking library's scored item: its rank and score.
package tracking

class ScoredItem(val rank: Int, val score: Int)
