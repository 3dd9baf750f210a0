package app.dispatch

import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import android.view.View
import androidx.camera.core.impl.f0_2
import androidx.concurrent.futures.j_2
import app.json.InstanceAllocators
import camera.SurfaceRequestHandle
import foreground.ForegroundRunner
import media.MediaTimeline
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.MediaSourceHolder
import player.Message
import player.PlaybackInfoUpdate
import player.PlaybackState
import player.PlayerError
import player.PlayerImpl
import player.PlaylistTimeline
import processing.FrameOutput
import processing.FrameProcessor
import processing.FrameRenderer
import results.Cancellation
import results.ResultFuture
import support.TaskRegistry
import support.ViewTagger
import tasks.Task
import tasks.TaskState
import workers.WorkerRunner

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {

    private fun run(target: Any?, kind: Int, arg: Any?) = DispatchRunnable(target, kind, arg).run()

    @Test
    fun captureResultListenersThatAreDoneAreRemoved() {
        val dispatcher = CaptureResultDispatcher()
        val done = CaptureResultListener { true }
        val waiting = CaptureResultListener { false }
        dispatcher.listeners.addAll(listOf(done, waiting))
        run(dispatcher, 3, InstanceAllocators.current.allocate(TotalCaptureResult::class.java))
        assertEquals(setOf(waiting), dispatcher.listeners)
    }

    @Test
    fun repeatingSessionAttachedOnlyWhenPresentAndAttached() {
        val camera = CameraController()
        val none = j_2<Boolean>()
        run(camera, 4, none)
        assertEquals(false, none.future.get())
        camera.repeatingSession = Any()
        camera.attachState.i[CameraController.sessionId(camera.repeatingSession!!)] = f0_2(c = true, d = true)
        val attached = j_2<Boolean>()
        run(camera, 4, attached)
        assertEquals(true, attached.future.get())
    }

    @Test
    fun inactiveUseCaseIsDroppedUnlessAttached() {
        val camera = CameraController()
        camera.attachState.i["a"] = f0_2(c = true, d = true)
        camera.attachState.i["b"] = f0_2(c = false, d = true)
        run(camera, 6, "a")
        run(camera, 6, "b")
        assertEquals(setOf("a"), camera.attachState.i.keys)
        assertFalse(camera.attachState.i["a"]!!.d)
    }

    @Test
    fun workerFutureIsCancelledOnlyAfterTheRunnerWasCancelled() {
        val runner = WorkerRunner()
        val untouched = ResultFuture()
        runner.resultFuture.set("done")
        run(runner, 14, untouched)
        assertFalse(untouched.isDone)
        val cancelled = WorkerRunner()
        cancelled.resultFuture.cancel(false)
        val future = ResultFuture()
        run(cancelled, 14, future)
        assertTrue(future.isCancelled)
    }

    @Test
    fun viewTagsSkipStepsWithIdMinusOne() {
        val (stamp, clear, other) = listOf(0x7f000001, 0x7f000002, 0x7f000003)
        val view = View(RuntimeEnvironment.getApplication())
        view.setTag(clear, "old")
        view.setTag(other, "keep")
        run(ViewTagger(stamp, clear), 15, arrayOf(view))
        assertTrue(view.getTag(stamp) is Long)
        assertNull(view.getTag(clear))
        run(ViewTagger(-1, -1), 15, arrayOf(view))
        assertEquals("keep", view.getTag(other))
    }

    @Test
    fun outputIsRegisteredAndAnEarlierCloseRequestActedOn() {
        val renderer = FrameRenderer().apply { init() }
        val processor = FrameProcessor({ it.run() }, renderer, Handler(Looper.getMainLooper()))
        val kept = Surface(SurfaceTexture(1))
        renderer.outputSurfaces[kept] = "existing"
        val output = FrameOutput(kept)
        run(processor, 17, output)
        assertEquals("existing", renderer.outputSurfaces[kept])
        assertSame(kept, processor.outputSurfaces[output])
        val queued = ArrayList<Runnable>()
        val later = FrameProcessor({ queued.add(it) }, renderer, processor.handler)
        val fresh = Surface(SurfaceTexture(2))
        val closing = FrameOutput(fresh)
        closing.requestClose()
        run(later, 17, closing)
        assertSame(FrameRenderer.NO_OUTPUT_SURFACE, renderer.outputSurfaces[fresh])
        queued.forEach { it.run() }
        assertFalse(later.outputSurfaces.containsKey(closing))
        assertFalse(renderer.outputSurfaces.containsKey(fresh))
    }

    @Test
    fun inputSurfaceIsCountedFirstAndProvidedByAnInitializedRenderer() {
        val processor = FrameProcessor({ it.run() }, FrameRenderer(), Handler(Looper.getMainLooper()))
        val request = SurfaceRequestHandle(Size(640, 480))
        assertTrue(runCatching { run(processor, 18, request) }.exceptionOrNull() is IllegalStateException)
        assertNull(request.surface)
        processor.renderer.init()
        run(processor, 18, request)
        assertEquals(2, processor.inputSurfaceCount)
        assertTrue(request.surface!!.isValid)
    }

    @Test
    fun taskStateIsAppliedBetweenItsHooks() {
        val events = ArrayList<String>()
        lateinit var task: Task
        task = Task { events.add("changed:" + task.state?.id()) }
        val state = TaskState("s", null) { events.add("apply:" + task.state?.id()) }
        run(task, 21, state)
        assertEquals(listOf("apply:null", "changed:s"), events)
    }

    @Test
    fun activatedTaskIsDispatchedFirstAndLosesItsIdWithoutLiveHandle() {
        val dispatched = ArrayList<Task>()
        val registry = TaskRegistry { dispatched.add(it) }
        val old = Task {}
        val task = Task {}
        task.state = TaskState("id", TaskState.Handle { false }) {}
        registry.activeTasks.add(old)
        registry.pendingTasks.add(task)
        registry.tasksById["id"] = task
        run(registry, 22, task)
        assertEquals(listOf(task, old), dispatched)
        assertEquals(setOf(old, task), registry.activeTasks)
        assertTrue(registry.pendingTasks.isEmpty())
        assertTrue(registry.tasksById.isEmpty())
        val live = Task {}
        live.state = TaskState("live", TaskState.Handle { true }) {}
        registry.tasksById["live"] = live
        run(registry, 22, live)
        assertSame(live, registry.tasksById["live"])
    }

    private class RecordingPlayer(info: PlaybackState) : PlayerImpl(info) {
        val calls = ArrayList<Pair<Boolean, Long>>()
        override fun updatePlaybackInfo(newInfo: PlaybackState, a: Int, discontinuity: Boolean, b: Int, startUs: Long, c: Int, d: Boolean) {
            super.updatePlaybackInfo(newInfo, a, discontinuity, b, startUs, c, d)
            calls.add(discontinuity to startUs)
        }
    }

    @Test
    fun playbackInfoUpdateWaitsForAcksAndMapsTheDiscontinuity() {
        val child = MediaTimeline(listOf("p"), listOf(2_000_000L))
        val timeline = PlaylistTimeline(child)
        val player = RecordingPlayer(PlaybackState(MediaTimeline(), PlaybackState.PeriodId("p"), 0L, 0L))
        player.mediaSourceHolders.add(MediaSourceHolder())
        player.pendingOperationAcks = 3
        val info = PlaybackState(timeline, PlaybackState.PeriodId("p"), 0L, 5_000_000L)
        val deferred = PlaybackInfoUpdate(info).apply { operationAcks = 2; hasPositionDiscontinuity = true; discontinuityReason = 4 }
        run(player, 24, deferred)
        assertTrue(player.calls.isEmpty())
        assertTrue(player.pendingDiscontinuity)
        run(player, 24, PlaybackInfoUpdate(info).apply { operationAcks = 1 })
        assertEquals(listOf(true to 7_000_000L), player.calls)
        assertSame(child, player.mediaSourceHolders[0].timeline)
        assertFalse(player.pendingDiscontinuity)
    }

    @Test
    fun discontinuityAtTheCurrentPositionIsNotReported() {
        val current = PlaybackState(PlaylistTimeline(MediaTimeline(listOf("p"), listOf(0L))), PlaybackState.PeriodId("p"), 9L, 0L)
        val player = RecordingPlayer(current)
        player.mediaSourceHolders.add(MediaSourceHolder())
        val same = PlaybackState(current.timeline, PlaybackState.PeriodId("p"), 9L, 9L)
        run(player, 24, PlaybackInfoUpdate(same).apply { hasPositionDiscontinuity = true })
        val empty = PlaybackState(PlaylistTimeline(), PlaybackState.PeriodId("q"), 0L, 0L)
        player.maskingWindowIndex = 2
        run(player, 24, PlaybackInfoUpdate(empty))
        assertEquals(listOf(false to -9223372036854775807L, false to -9223372036854775807L), player.calls)
        assertEquals(-1, player.maskingWindowIndex)
    }

    @Test
    fun messageIsDeliveredAndMarkedProcessedEvenWhenItFails() {
        val got = ArrayList<Any?>()
        val message = Message({ type, payload -> got.add(type to payload) }, 3, "x")
        run(null, 25, message)
        assertEquals(listOf(3 to "x"), got)
        assertTrue(message.isProcessed && message.isDelivered)
        val cancelled = Message({ type, payload -> got.add(type to payload) }, 4, "y")
        cancelled.cancel()
        run(null, 25, cancelled)
        assertEquals(listOf(3 to "x"), got)
        assertFalse(cancelled.isDelivered)
        val failing = Message({ _, _ -> throw PlayerError("bad") }, 1, null)
        val error = runCatching { run(null, 25, failing) }.exceptionOrNull()
        assertTrue(error is RuntimeException && error.cause is PlayerError)
        assertTrue(failing.isProcessed)
    }

    @Test
    fun foregroundInfoIsForwardedUnlessTheRunnerWasCancelled() {
        val info = ResultFuture().apply { set("info") }
        val runner = ForegroundRunner { info }
        val forwarded = ResultFuture()
        run(runner, 26, forwarded)
        assertEquals("info", forwarded.get())
        runner.future.cancel(false)
        val cancelled = ResultFuture()
        run(runner, 26, cancelled)
        assertTrue(cancelled.value is Cancellation)
    }
}
