// Stand-in for the media library's codec buffer enqueuer.
package e3

import android.os.Bundle

interface c_2 {
    fun b(params: Bundle)
    fun d(bufferIndex: Int, info: M4.b_2, presentationTimeUs: Long, flags: Int)
    fun e(bufferIndex: Int, size: Int, presentationTimeUs: Long, flags: Int)
    fun flush()
    fun r()
    fun shutdown()
    fun start()
}
