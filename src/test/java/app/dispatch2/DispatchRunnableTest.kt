/*
 * Exercises DispatchRunnable. Its constructor takes three collaborators plus a number, and run()
 * performs one step with them. That step is one of: delivering an HTTP result, cleaning up
 * finished work, choosing a runnable by session state, applying a capture config, updating a
 * playback period queue, handing a task to an executor, ending a view transition, asking a
 * fragment for a transition callback, syncing a surface, or caching a connection value. Each test
 * calls run() directly on the test thread and then checks what its real or fake collaborators
 * recorded.
 */
package app.dispatch2

import android.app.SharedElementCallback
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.concurrent.futures.j_2
import androidx.fragment.app.D0_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.e_2
import androidx.fragment.app.l_2
import app.ble.ConnectRequest
import app.ble.DeviceConnection
import app.ble.ServiceEntry
import app.camera.CameraSession
import app.capture.CaptureConfig
import app.collect.ListBuilder
import app.common.PeriodQueueTracker
import app.executor.TaskExecutor
import app.futures.SettableResultFuture
import app.http.HttpCall
import app.http.HttpCallback
import app.http.HttpResponse
import app.media.Timeline
import app.model.CallHolder
import app.pending.PendingTask
import app.player.PeriodQueue
import app.player.PlaybackEngine
import app.source.PeriodId
import app.util.WorkSpecIds
import app.video.SurfaceSyncHelper
import app.work.WorkProcessor
import app.work.WorkRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.util.concurrent.ExecutionException

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    /**
     * A getter, so every use reads the application of the current Robolectric test run.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Records callback calls as strings, so their order and the failure's type and message can be
     * compared in one assertion.
     */
    private class Recorder : HttpCallback {
        val events = ArrayList<String>()
        override fun onResponse(call: HttpCall, response: HttpResponse) { events.add("response") }
        override fun onFailure(call: HttpCall, error: Throwable) { events.add("failure ${error.javaClass.simpleName} ${error.message}") }
    }

    @Test
    fun httpResultIsAFailureOnceTheCallIsCanceled() {
        val call = HttpCall()
        val callback = Recorder()
        // Before cancellation, the response reaches onResponse.
        DispatchRunnable(CallHolder(call), callback, HttpResponse(), 1).run()
        call.canceler.cancel()
        // After cancel(), the same dispatch turns the response into onFailure with an IOException
        // whose message is "Canceled".
        DispatchRunnable(CallHolder(call), callback, HttpResponse(), 1).run()
        assertEquals(listOf("response", "failure IOException Canceled"), callback.events)
    }

    /**
     * Returns a processor whose worker map holds the runner under the id w1. Its listener records
     * each reported id together with its reschedule flag.
     */
    private fun processorWith(runner: WorkRunner, seen: MutableList<Pair<WorkSpecIds.WorkId, Boolean>>) =
        WorkProcessor().apply {
            workers["w1"] = runner
            listeners.add { id, reschedule -> seen.add(id to reschedule) }
        }

    @Test
    fun executedWorkIsCleanedUpAndReported() {
        val runner = WorkRunner(WorkSpecIds.WorkSpec("w1", 2))
        val seen = ArrayList<Pair<WorkSpecIds.WorkId, Boolean>>()
        val processor = processorWith(runner, seen)
        // The future is completed with false. run() removes the runner from the map and reports
        // its id, generation 2, with reschedule false.
        DispatchRunnable(processor, SettableResultFuture().apply { complete(false) }, runner, 6).run()
        assertTrue(processor.workers.isEmpty())
        assertEquals(listOf(WorkSpecIds.WorkId("w1", 2) to false), seen)
    }

    @Test
    fun failedWorkIsRescheduledAndANewerRunnerKept() {
        val newer = WorkRunner(WorkSpecIds.WorkSpec("w1", 3))
        val seen = ArrayList<Pair<WorkSpecIds.WorkId, Boolean>>()
        val processor = processorWith(newer, seen)
        val failed = SettableResultFuture().apply { completeExceptionally(IllegalStateException()) }
        // The future failed, so the id is reported with reschedule true. The map keeps the
        // generation-3 runner because it is not the runner passed in, so a newer runner under the
        // same name survives the old one's cleanup.
        DispatchRunnable(processor, failed, WorkRunner(WorkSpecIds.WorkSpec("w1", 2)), 6).run()
        assertSame(newer, processor.workers["w1"])
        assertEquals(listOf(WorkSpecIds.WorkId("w1", 2) to true), seen)
    }

    @Test
    fun enabledSessionRunsTheFirstRunnableOnly() {
        val ran = ArrayList<String>()
        val session = CameraSession { }
        session.enabled = true
        // run() reads session.enabled at run time and runs only the matching runnable.
        DispatchRunnable(session, Runnable { ran.add("enabled") }, Runnable { ran.add("disabled") }, 7).run()
        session.enabled = false
        DispatchRunnable(session, Runnable { ran.add("enabled") }, Runnable { ran.add("disabled") }, 7).run()
        assertEquals(listOf("enabled", "disabled"), ran)
    }

    @Test
    fun configUpdateCompletesOrFailsTheCompleter() {
        val updated = ArrayList<CaptureConfig>()
        val config = CaptureConfig()
        val done = j_2<Any?>()
        // On success, the session receives the config and the completer is set with null.
        DispatchRunnable(CameraSession { updated.add(it) }, config, done, 8).run()
        assertEquals(listOf(config), updated)
        assertNull(done.future.get())

        val error = IllegalStateException("closed")
        val failed = j_2<Any?>()
        // When the session throws, that same exception becomes the cause of the ExecutionException
        // thrown by get().
        DispatchRunnable(CameraSession { throw error }, config, failed, 8).run()
        val thrown = runCatching { failed.future.get() }.exceptionOrNull()
        assertSame(error, (thrown as ExecutionException).cause)
    }

    @Test
    fun queueUpdateSetsPeriodsAndFindsTheCurrentOne() {
        val a = PeriodId("a", 0)
        val b = PeriodId("b", 1)
        val timeline = Timeline(listOf("a", "b"))
        val tracker = PeriodQueueTracker()
        val queue = PeriodQueue(PeriodQueue.Analytics(PlaybackEngine(timeline, 1), tracker))
        val builder = ListBuilder().add(a).add(b)
        // Period b is passed as the second argument. The tracker's reading and current periods
        // become b, while the playing period is the queue's first element, a.
        DispatchRunnable(queue, builder, b, 10).run()
        // tracker.queue does not see this later addition, so the queue handed over at run() is not
        // a live view of the builder.
        builder.add(PeriodId("c", 2))
        assertEquals(listOf(a, b), tracker.queue)
        assertEquals(a, tracker.playingPeriod)
        assertEquals(b, tracker.readingPeriod)
        assertEquals(b, tracker.currentPeriod)
        // Each queued period is mapped to the engine's timeline.
        assertEquals(mapOf(a to timeline, b to timeline), tracker.timelines)

        // An empty queue keeps the playing, reading and current periods.
        DispatchRunnable(queue, ListBuilder(), null, 10).run()
        assertEquals(emptyList<Any?>(), tracker.queue)
        assertEquals(listOf(a, b, b), listOf(tracker.playingPeriod, tracker.readingPeriod, tracker.currentPeriod))
    }

    @Test
    fun pendingTaskRunsOnTheExecutor() {
        val handed = ArrayList<Runnable>()
        val done = j_2<Any?>()
        // The executor only stores the runnable it is given, so nothing has run yet when run()
        // returns.
        DispatchRunnable(TaskExecutor { handed.add(it) }, PendingTask { "result" }, done, 11).run()
        assertEquals(false, done.future.isDone)
        // Running the handed task evaluates the pending task and completes the future with its
        // result.
        handed.single().run()
        assertEquals("result", done.future.get())
    }

    @Test
    fun viewTransitionEndsBeforeTheAnimationCompletes() {
        val operation = D0_2(Fragment(null))
        val anim = e_2(e_2.Info(operation))
        val completeAtEnd = ArrayList<Boolean>()
        val container = object : FrameLayout(context) {
            // Records whether the operation was already complete when the container ends the
            // view's transition.
            override fun endViewTransition(view: View) {
                completeAtEnd.add(operation.isComplete)
                super.endViewTransition(view)
            }
        }
        DispatchRunnable(container, View(context), anim, 12).run()
        // endViewTransition was called once, before the operation completed; afterwards the
        // operation is complete.
        assertEquals(listOf(false), completeAtEnd)
        assertTrue(operation.isComplete)
    }

    @Test
    fun popTransitionAsksTheOutgoingFragment() {
        val asked = ArrayList<String>()
        fun operation(name: String) = D0_2(object : Fragment(null) {
            // Each fragment's getEnterTransitionCallback records its name, so the order of calls
            // shows which fragment was asked.
            override fun getEnterTransitionCallback(): SharedElementCallback? = null.also { asked.add(name) }
        })
        DispatchRunnable(operation("in"), operation("out"), l_2(true), 13).run()
        DispatchRunnable(operation("in"), operation("out"), l_2(false), 13).run()
        // The boolean given to l_2 picks the fragment: true asks the second operation, named out,
        // and false asks the first, named in.
        assertEquals(listOf("out", "in"), asked)
    }

    @Test
    fun surfaceSyncDoesNothingWithoutARootSurfaceControl() {
        val helper = SurfaceSyncHelper()
        var ran = false
        // The SurfaceView is attached to no window, so there is no root surface control. The
        // runnable is not run and no sync group is created.
        DispatchRunnable(helper, SurfaceView(context), Runnable { ran = true }, 19).run()
        assertEquals(false, ran)
        assertNull(helper.syncGroup)
    }

    @Test
    fun connectionUpdateCachesOnlyPresentValues() {
        val client = ConnectRequest.Client()
        val connection = DeviceConnection(DeviceConnection.Session(client))
        // The client is linked back to the connection before any dispatch.
        client.e = connection
        // A null value still records the device id, but leaves both the client's cache and the
        // session values empty.
        DispatchRunnable(ConnectRequest(client), "dev-1", ServiceEntry("battery", null), 20).run()
        assertEquals("dev-1", connection.deviceId)
        assertTrue(client.cache.map.isEmpty())
        assertEquals(emptyMap<Any?, Any?>(), connection.session.values)

        // With a present value, the entry is stored in the session values under its name.
        DispatchRunnable(ConnectRequest(client), "dev-2", ServiceEntry("battery", 80), 20).run()
        assertEquals(mapOf("battery" to 80), connection.session.values)
    }
}
