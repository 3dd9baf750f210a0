// Stand-in for the UI toolkit's semantics ordering: node bounds by top, then left, bottom and right.
package semantics

import android.graphics.RectF

object NodeOrdering {
    @JvmField
    val comparison: (Any?, Any?) -> Int = { a, b ->
        val left = a as RectF
        val right = b as RectF
        when {
            left.top != right.top -> left.top.compareTo(right.top)
            left.left != right.left -> left.left.compareTo(right.left)
            left.bottom != right.bottom -> left.bottom.compareTo(right.bottom)
            else -> left.right.compareTo(right.right)
        }
    }
}
