// Stand-in for the standard library's closed float range.
package ranges

class UnitRange(val start: Float, val endInclusive: Float)
