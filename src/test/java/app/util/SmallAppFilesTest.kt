/*
 * Tests a set of small utilities. These cover draw-command execution with dependency tracking on
 * render nodes, duration formatting, padded log lines, and HTTP cacheability. They also cover
 * ValueBinder modes, a named thread factory, a byte-buffer media source, and object loaders and
 * resources. Each test is self-contained, except the logging test, which adds a handler to the
 * shared Loggers.logger and removes it again.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import app.bind.Target
import app.bind.ValueBinder
import app.cache.CacheRequest
import app.cache.CacheResponse
import app.collection.DependencySet
import app.draw.DrawContext
import app.draw.DrawTarget
import app.layer.RenderNode
import app.loader.ByteBufferMediaSource
import app.loader.ObjectModelLoader
import app.loader.ObjectResource
import app.render.CanvasBridge
import app.task.LogEntry
import app.task.LogSource
import app.task.Loggers
import app.thread.NamedThreadFactory
import load.DecodeOptions
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.ByteBuffer
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import kotlin.time.Duration.Companion.nanoseconds

@RunWith(RobolectricTestRunner::class)
class SmallAppFilesTest {
    @Test
    fun drawingTracksDependenciesOfTheParent() {
        val parent = RenderNode(null)
        val tracker = parent.dependencyTracker
        val context = DrawContext(DrawTarget(CanvasBridge(Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))), parent))
        var drawn = 0
        val a = RenderNode { drawn++ }.apply { properties.alpha = 0.5f }
        val b = RenderNode { drawn += 10 }.apply { properties.dirty = true }
        // Drawing while the parent's tracker is not tracking is rejected.
        assertThrows(IllegalArgumentException::class.java) { executeDrawCommands(context, a) }
        tracker.isTracking = true
        executeDrawCommands(context, a)
        // Drawing a records it as the tracker's single dependency.
        assertSame(a, tracker.dependency)
        executeDrawCommands(context, b)
        // After a second node is drawn, the single dependency field is cleared and the tracker
        // holds a DependencySet instead.
        assertNull(tracker.dependency)
        assertTrue(tracker.dependencySet is DependencySet)
        // Only a's block ran, adding 1; the dirty b was not drawn. a, with alpha 0.5, has a paint
        // and b has none. Each node counts one parent use.
        assertEquals(listOf<Any?>(1, true, false, 1, 1), listOf(drawn, a.paint != null, b.paint != null, a.parentUsageCount, b.parentUsageCount))
        // Next pass: a was drawn in the previous one, so only its removal from there is counted.
        tracker.previousDependencySet = tracker.dependencySet
        tracker.dependencySet = null
        executeDrawCommands(context, a)
        assertEquals(1, a.parentUsageCount)
        b.isDetached = true
        executeDrawCommands(context, b)
        // Drawing the detached b leaves a as the recorded dependency.
        assertSame(a, tracker.dependency)
    }

    @Test
    fun durationsPickTheirUnitAndRound() {
        // Values below 999_500 ns are shown in µs and rounded half up, so 999_499 shows 999 µs
        // while 999_500 rounds to 1 ms. Negatives round away from zero, so -1.5 ms becomes -2 ms.
        // Each number is right-aligned in three columns, followed by a two-column unit.
        assertEquals(
            listOf("  0 µs", "999 µs", "  1 ms", " -2 ms", "  2 s ", " -1 s "),
            listOf(0L, 999_499L, 999_500L, -1_500_000L, 1_500_000_000L, -999_500_000L).map { formatDuration(it) }
        )
    }

    @Test
    fun logLinesPadTheMessage() {
        val lines = mutableListOf<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) {
                lines += record.message
            }
            override fun flush() {}
            override fun close() {}
        }
        // The shared logger must allow FINE, or logFine publishes nothing to the handler.
        Loggers.logger.level = Level.FINE
        Loggers.logger.addHandler(handler)
        logFine(LogEntry("task"), LogSource("q"), "run")
        Loggers.logger.removeHandler(handler)
        // The message "run" is padded with 19 spaces to 22 characters, and the entry follows after
        // ": ".
        assertEquals(listOf("q run" + " ".repeat(19) + ": task"), lines)
    }

    @Test
    fun cacheabilityByStatusAndFreshness() {
        fun response(code: Int, vararg headers: Pair<String, String>) = CacheResponse(code, headers.toList())
        val request = CacheRequest(emptyList())
        val noStore = "Cache-Control" to "no-store"
        // A plain 200 is cacheable. no-store in either the response or the request prevents
        // caching. A 302 needs explicit freshness such as max-age, while a 307 with an Expires
        // header counts even when its value is 0. A 500 is not cacheable.
        assertEquals(
            listOf(true, false, false, false, true, true, false),
            listOf(
                isCacheable(response(200), request),
                isCacheable(response(200, noStore), request),
                isCacheable(response(404), CacheRequest(listOf(noStore))),
                isCacheable(response(302), request),
                isCacheable(response(302, "Cache-Control" to "max-age=60"), request),
                isCacheable(response(307, "Expires" to "0"), request),
                isCacheable(response(500), request)
            )
        )
    }

    @Test
    fun valueBinderModes() {
        val span = 5.nanoseconds
        val target = Target()
        // Mode 3 returns the lambda's value.
        assertEquals(span, ValueBinder({ span }, 3).invoke(null))
        // Mode 1 stores a binding on the target and returns Unit.
        assertSame(Unit, ValueBinder({ span }, 1).invoke(target))
        assertNotNull(target.binding)
        // In mode 3, a lambda that yields an Int fails with ClassCastException.
        assertThrows(ClassCastException::class.java) { ValueBinder({ 1 }, 3).invoke(null) }
    }

    @Test
    fun namedThreadsRunWrappedTasks() {
        var ran = false
        // The factory names the thread and runs the given task on it. join() makes ran visible
        // before the checks.
        val thread = NamedThreadFactory("worker").newThread { ran = true }
        thread.start()
        thread.join()
        assertEquals("worker", thread.name)
        assertTrue(ran)
    }

    @Test
    fun mediaSourceClampsReads() {
        val source = ByteBufferMediaSource(ByteBuffer.wrap(ByteArray(100) { it.toByte() }))
        val out = ByteArray(50)
        // Byte i holds value i. A 50-byte read at offset 90 of 100 bytes is clamped to the 10
        // remaining bytes, starting with 90. A read at the end returns -1.
        assertEquals(10, source.readAt(90, out, 0, 50))
        assertEquals(90.toByte(), out[0])
        assertEquals(-1, source.readAt(100, out, 0, 1))
    }

    @Test
    fun loadersAndResourcesByKind() {
        val file = File("x")
        val options = DecodeOptions()
        // The number picks the behaviour. With 2 the load data hands back the model itself, 1
        // returns null for a null model, 5 throws on a null model, and 0 throws ClassCastException
        // from handles for a File.
        assertSame(file, ObjectModelLoader(2).buildLoadData(file, 0, 0, options).get())
        assertNull(ObjectModelLoader(1).buildLoadData(null, 0, 0, options))
        assertThrows(NullPointerException::class.java) { ObjectModelLoader(5).buildLoadData(null, 0, 0, options) }
        assertThrows(ClassCastException::class.java) { ObjectModelLoader(0).handles(file, options) }
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        // A 2×2 ARGB_8888 bitmap takes 4 bytes per pixel, so 16 bytes. A byte array counts its
        // length, and a File counts as 1.
        assertEquals(listOf(16, 3, 1), listOf(ObjectResource(bitmap).size, ObjectResource(ByteArray(3)).size, ObjectResource(file).size))
        val sub = object : File("y") {}
        // dataClass is the runtime class of the wrapped object, here an anonymous File subclass.
        assertSame(sub.javaClass, ObjectResource(sub).dataClass)
    }
}
