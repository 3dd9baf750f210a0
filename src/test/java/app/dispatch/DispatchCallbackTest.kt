package app.dispatch

import androidx.camera.core.impl.J_2
import androidx.concurrent.futures.j_2
import app.core.CameraImage
import app.core.RotationInfo
import app.layout.LayoutHost
import app.layout.PositionState
import app.playback.PositionOffset
import app.processing.OutputConfig
import app.processing.RotationTarget
import app.reporting.DsnHolder
import app.reporting.ReportingOptions
import app.snapshot.SnapshotObservers
import app.subtitle.CueBuffer
import app.subtitle.CueEntry
import app.subtitle.TimedCues
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import results.ResultFuture
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class DispatchCallbackTest {

    class Sample(val value: String = "made")

    class Failing {
        init { throw IllegalStateException("inner") }
    }

    private fun image(onClose: () -> Unit) = object : CameraImage {
        override fun close() = onClose()
    }

    private fun reader(latest: () -> CameraImage?) =
        Proxy.newProxyInstance(J_2::class.java.classLoader, arrayOf(J_2::class.java)) { _, _, _ -> latest() } as J_2

    @Test
    fun cuesAreQueuedAndEmittedFromTheOutputStart() {
        val emitted = ArrayList<CueEntry>()
        val buffer = CueBuffer { emitted.add(it) }
        val callback = DispatchCallback(17, buffer)
        callback.accept(TimedCues(listOf("a"), 5L, 1L))
        buffer.outputStartTimeUs = 10L
        callback.accept(TimedCues(listOf("b"), 9L, 1L))
        callback.accept(TimedCues(listOf("c"), 10L, 1L))
        assertEquals(3, buffer.pending.size)
        assertEquals(listOf(5L, 10L), emitted.map { it.startTimeUs })
    }

    @Test
    fun completersAreAttachedWithoutPassingCancellationBack() {
        val source = ResultFuture()
        val completer = j_2<Any?>()
        assertEquals("nonCancellationPropagating[$source]", DispatchCallback(9, source).b(completer))
        completer.c()
        assertFalse(source.isCancelled)
        val queued = ArrayList<Runnable>()
        DispatchCallback(0, CaptureControl { queued.add(it) }).b(j_2())
        assertEquals(1, queued.size)
    }

    @Test
    fun zslImagesAreQueuedAndReaderFailuresSwallowed() {
        val zsl = ZslController(1)
        val closed = ArrayList<String>()
        DispatchCallback(3, zsl).c(reader { image { closed.add("first") } })
        DispatchCallback(3, zsl).c(reader { null })
        DispatchCallback(3, zsl).c(reader { throw IllegalStateException("gone") })
        DispatchCallback(3, zsl).c(reader { image {} })
        assertEquals(listOf("first"), closed)
        val stray = ArrayList<String>()
        DispatchCallback(5, Any()).c(reader { image { stray.add("closed") } })
        assertEquals(listOf("closed"), stray)
    }

    @Test
    fun instancesComeFromTheConstructorOrTheAllocator() {
        assertEquals("made", (DispatchCallback(10, Sample::class.java.getDeclaredConstructor()).createInstance() as Sample).value)
        val wrapped = runCatching { DispatchCallback(10, Failing::class.java.getDeclaredConstructor()).createInstance() }
        assertTrue(wrapped.exceptionOrNull()!!.cause is IllegalStateException)
        assertEquals(null, (DispatchCallback(11, Sample::class.java).createInstance() as Sample).value)
        val error = runCatching { DispatchCallback(11, Runnable::class.java).createInstance() }.exceptionOrNull()
        assertTrue(error!!.message!!.startsWith("Unable to create instance of interface java.lang.Runnable"))
    }

    @Test
    fun dsnIsCheckedPartByPart() {
        val dsn = DispatchCallback(0, ReportingOptions("https://pub:sec@host.io/a/b/42/")).parseDsn() as DsnHolder
        assertEquals(listOf("https://host.io/a/b/api/42", "pub", "sec"), listOf(dsn.uri.toString(), dsn.publicKey, dsn.secretKey))
        for (bad in listOf(null, "ftp://pub@host.io/1", "https://host.io/1", "https://:sec@host.io/1", "https://pub@host.io/")) {
            val error = runCatching { DispatchCallback(0, ReportingOptions(bad)).parseDsn() }.exceptionOrNull()
            assertTrue(bad, error is IllegalArgumentException && error.cause != null)
        }
    }

    @Test
    fun rotationIsRelativeAndMirroredIntoRange() {
        val plain = RotationTarget()
        val mirrored = RotationTarget()
        DispatchCallback(0, mapOf(OutputConfig(90, false) to plain, OutputConfig(90, true) to mirrored)).updateRotation(RotationInfo(0))
        assertEquals(270, plain.rotationDegrees)
        assertEquals(90, mirrored.rotationDegrees)
    }

    @Test
    fun positionIsShiftedByTheOffsetAndObserverRemoved() {
        val position = PositionState(1f, 2f)
        DispatchCallback(object : LayoutHost {}, PositionOffset(3f, 4f)).invoke(position)
        assertEquals(4f, position.x)
        assertEquals(6f, position.y)
        val observer = Any()
        SnapshotObservers.observers = listOf(observer, "other")
        DispatchCallback(0, observer).removeListener()
        assertEquals(listOf<Any>("other"), SnapshotObservers.observers)
    }
}
