// Stand-in for the library's worker thread factory: numbered daemon threads under one name.
package threads

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class WorkerThreadFactory(private val name: String) : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, name + "-" + count.incrementAndGet())
        thread.isDaemon = true
        return thread
    }
}
