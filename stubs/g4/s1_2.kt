// Stand-in for the paging library's isolated run of a block: a run of higher or equal priority cancels the runner's previous one.
package g4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.WeakHashMap
import kotlin.coroutines.Continuation

class s1_2(
    private val runner: Any,
    private val priority: Int,
    private val block: suspend () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val job = scope.coroutineContext[Job]!!
        synchronized(running) {
            val previous = running[runner]
            if (previous != null) {
                if (previous.first > priority) {
                    throw o1_2(runner)
                }
                // The previous run is only cancelled here, not awaited; the paging library's
                // single runner joins the cancelled job before starting the new block.
                previous.second.cancel(o1_2(runner))
            }
            running[runner] = Pair(priority, job)
        }
        try {
            block()
        } finally {
            synchronized(running) {
                if (running[runner]?.second === job) {
                    running.remove(runner)
                }
            }
        }
    }

    private companion object {
        val running = WeakHashMap<Any, Pair<Int, Job>>()
    }
}
