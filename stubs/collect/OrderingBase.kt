// Stand-in for the collections library's Ordering: a comparator that can be reversed.
package collect

abstract class OrderingBase : Comparator<Any?> {
    open fun reverse(): OrderingBase {
        val forward = this
        return object : OrderingBase() {
            override fun compare(a: Any?, b: Any?): Int = forward.compare(b, a)

            override fun reverse(): OrderingBase = forward
        }
    }
}
