// Stand-in for the media library's posted task of a streaming period: kind 1 finishes its preparing.
package i3

class n_2(private val a: Any?, private val b: Int) : Runnable {
    override fun run() {
        when (b) {
            1 -> (a as q_2).y()
        }
    }
}
