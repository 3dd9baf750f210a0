/*
 * Exercises WalletBridge's static helpers and instance methods under Robolectric, each test
 * feeding hand-built inputs to one entry point and asserting the result or the exception it
 * throws. Only the watchdog test touches static state: the queue whose head is e_2.l and whose
 * nodes link through f. That test holds e_2.h for its whole body and sets the head back to null
 * before it returns.
 */
package app.wallet2

import P2.t_2
import android.content.Context
import fb.e_2
import java.io.File
import java.nio.ByteBuffer
import java.nio.file.Files
import kotlin.concurrent.withLock
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WalletBridgeTest {
    private val bridge = WalletBridge()

    @Test
    fun hopByHopHeadersAreNotEndToEnd() {
        // Upper-case TRANSFER-ENCODING is still rejected, so the check ignores case; a null name
        // counts as end-to-end.
        assertFalse(WalletBridge.isEndToEndHeader("keep-alive"))
        assertFalse(WalletBridge.isEndToEndHeader("TRANSFER-ENCODING"))
        assertTrue(WalletBridge.isEndToEndHeader("Content-Type"))
        assertTrue(WalletBridge.isEndToEndHeader(null))
    }

    @Test
    fun lookupDomainRuleFindsExactRule() {
        // Rules end in a newline and are in byte order, including one with a non-ASCII character,
        // so matching is exercised on UTF-8 bytes.
        val list = "ac\nco.uk\ncom\nuk\n\u00e9t\n".toByteArray()
        fun labels(vararg l: String) = l.map { it.toByteArray() }.toTypedArray()
        // The start index picks the first label used: from 0 the labels join to co.uk, from 1 only
        // uk is looked up.
        assertEquals("co.uk", WalletBridge.lookupDomainRule(list, labels("co", "uk"), 0))
        assertEquals("uk", WalletBridge.lookupDomainRule(list, labels("co", "uk"), 1))
        assertEquals("ac", WalletBridge.lookupDomainRule(list, labels("ac"), 0))
        assertEquals("\u00e9t", WalletBridge.lookupDomainRule(list, labels("\u00e9t"), 0))
        // A match must be a whole rule: co is only a prefix of co.uk and com, and com.uk is absent
        // even though com and uk are each rules.
        assertNull(WalletBridge.lookupDomainRule(list, labels("co"), 0))
        assertNull(WalletBridge.lookupDomainRule(list, labels("com", "uk"), 0))
    }

    private fun queue(): List<e_2> {
        val nodes = ArrayList<e_2>()
        var node = e_2.l!!.f
        while (node != null) { nodes.add(node); node = node.f }
        return nodes
    }

    @Test
    fun watchdogQueueKeepsTimeoutOrder() = e_2.h.withLock {
        // With a head node set here, no watchdog thread starts.
        e_2.l = e_2()
        val late = e_2(); val early = e_2(); val tie = e_2()
        // Nodes sort by timeout, and tie goes behind early, so equal timeouts keep their
        // scheduling order.
        WalletBridge.scheduleTimeout(late, 9_000_000_000, false)
        WalletBridge.scheduleTimeout(early, 5_000_000_000, false)
        WalletBridge.scheduleTimeout(tie, 5_000_000_000, false)
        assertEquals(listOf(early, tie, late), queue())
        val deadline = e_2().apply { deadlineNanoTime = System.nanoTime() + 1_000_000_000 }
        // With the flag true, the node's own deadline one second out puts it ahead of the
        // five-second entries.
        WalletBridge.scheduleTimeout(deadline, 5_000_000_000, true)
        assertSame(deadline, queue()[0])
        // A zero timeout without the deadline flag is refused with an AssertionError.
        assertThrows(AssertionError::class.java) { WalletBridge.scheduleTimeout(e_2(), 0, false) }

        val due = e_2()
        // A one-nanosecond timeout is due after the one-millisecond sleep, so the wait returns it
        // at once with e set to 2 and f cleared, and deadline is first again.
        WalletBridge.scheduleTimeout(due, 1, false)
        Thread.sleep(1)
        assertSame(due, WalletBridge.awaitNextTimeout())
        assertEquals(2, due.e)
        assertNull(due.f)
        assertSame(deadline, queue()[0])
        // Not due yet: null after the wait, queue unchanged.
        e_2.l!!.f = e_2().apply { g = System.nanoTime() + 1_000_000; f = deadline }
        assertNull(WalletBridge.awaitNextTimeout())
        // Five nodes remain: the one just linked in, then deadline, early, tie and late.
        assertEquals(5, queue().size)
        e_2.l = null
    }

    @Test
    fun interpolateCurveFollowsTable() {
        val xs = floatArrayOf(1f, 2f)
        val ys = floatArrayOf(10f, 30f)
        // With the table (1, 10), (2, 30) the expectations fit a curve that is odd about the
        // origin: -1.5 gives -20, 0.5 lies on the line from (0, 0) to (1, 10) giving 5, and 4
        // scales by 30 / 2 giving 60.
        assertEquals(30f, WalletBridge.interpolateCurve(2f, xs, ys), 0f)
        assertEquals(-20f, WalletBridge.interpolateCurve(-1.5f, xs, ys), 1e-6f)
        assertEquals(5f, WalletBridge.interpolateCurve(0.5f, xs, ys), 1e-6f)
        assertEquals(60f, WalletBridge.interpolateCurve(4f, xs, ys), 1e-6f)
        assertEquals(0f, WalletBridge.interpolateCurve(3f, floatArrayOf(0f), floatArrayOf(5f)), 0f)
    }

    @Test
    fun stripResponseBodyCopiesOnlyWithBody() {
        val bare = Qa.M_2(200, "OK", null)
        // Without a body the same instance comes back; with one, a copy comes back whose Y is
        // null.
        assertSame(bare, WalletBridge.stripResponseBody(bare))
        val stripped = WalletBridge.stripResponseBody(Qa.M_2(200, "OK", "body"))!!
        assertNull(stripped.Y)
    }

    @Test
    fun backStackEntriesGetDistinctIds() {
        val destination = e4.A_2()
        val first = WalletBridge.createBackStackEntry(null, destination, null, androidx.lifecycle.t_2.CREATED, null)
        val second = WalletBridge.createBackStackEntry(null, destination, null, androidx.lifecycle.t_2.CREATED, null)
        assertNotEquals(first.id, second.id)
    }

    /**
     * Fake version source: p always answers the local number and i the remote one, whatever the
     * context, module id or staging flag.
     */
    private fun versions(local: Int, remote: Int) = object : M6.b_2 {
        override fun p(context: Context, moduleId: String) = local
        override fun i(context: Context, moduleId: String, forceStaging: Boolean) = remote
    }

    @Test
    fun labelCodecPrefersLocalVersion() {
        val context = RuntimeEnvironment.getApplication()
        // A nonzero local version wins: b stays 0 and c is -1; with local 0 the remote 7 is taken
        // and c is 1; with both at 0, c is 0.
        bridge.a(context, "m", versions(3, 7)).let { assertEquals(listOf(3, 0, -1), listOf(it.a, it.b, it.c)) }
        bridge.a(context, "m", versions(0, 7)).let { assertEquals(listOf(0, 7, 1), listOf(it.a, it.b, it.c)) }
        bridge.a(context, "m", versions(0, 0)).let { assertEquals(0, it.c) }
    }

    @Test
    fun subtitleFormatsAgreeAcrossSupportTypeAndParser() {
        val init = listOf(byteArrayOf(1))
        assertTrue(bridge.n(t_2("application/pgs")))
        assertFalse(bridge.n(t_2("audio/mp4a")))
        // g answers 2 or 1 depending on the subtitle format and throws for non-subtitle types such
        // as audio/mp4a.
        assertEquals(2, bridge.g(t_2("application/dvbsubs")))
        assertEquals(1, bridge.g(t_2("text/vtt")))
        assertEquals(1, bridge.g(t_2("application/x-mp4-vtt")))
        assertEquals(2, bridge.g(t_2("application/ttml+xml")))
        assertTrue(bridge.p(t_2("application/x-subrip")) is W3.a_2)
        // The SSA parser receives the format's initialization data list itself, the same instance.
        assertSame(init, (bridge.p(t_2("text/x-ssa", init)) as V3.a_2).initializationData)
        assertEquals(15, (bridge.p(t_2("text/vtt")) as V4.t_2).kind)
        assertThrows(IllegalArgumentException::class.java) { bridge.g(t_2("audio/mp4a")) }
        assertThrows(IllegalArgumentException::class.java) { bridge.p(t_2(null)) }
        // Asking f for 100 yields a buffer with capacity 200.
        assertEquals(200, (bridge.f(100) as i3.F_2).a!!.capacity())
    }

    @Test
    fun drmSessionOnlyForDrmFormats() {
        // A format marked drm gets a failed session whose a is 22 and whose b is a b3.b_2 with a
        // of 6001; an unmarked format gets null, and h answers 1 or 0 to match.
        val failed = bridge.e(null, t_2("video/avc", q = "drm"))!!
        assertEquals(22, failed.a)
        assertEquals(6001, (failed.b as b3.b_2).a)
        assertNull(bridge.e(null, t_2("video/avc")))
        assertEquals(1, bridge.h(t_2("video/avc", q = "drm")))
        assertEquals(0, bridge.h(t_2("video/avc")))
    }

    @Test
    fun gifEncoderWritesBytesOrReportsFailure() {
        val bytes = byteArrayOf(71, 73, 70)
        val gif = object : C5.D_2<N5.c_2> {
            override fun get() = N5.c_2(N5.c_2.State(N5.h_2(N5.h_2.Decoder(ByteBuffer.wrap(bytes)))))
        }
        val file = File.createTempFile("gif", ".bin")
        // The resource's bytes go to the file unchanged; a directory as target makes l return
        // false, and an argument that is not a resource fails on the cast.
        assertTrue(bridge.l(gif, file, A5.j_2()))
        assertArrayEquals(bytes, file.readBytes())
        assertFalse(bridge.l(gif, Files.createTempDirectory("gif").toFile(), A5.j_2()))
        assertThrows(ClassCastException::class.java) { bridge.l("not a resource", file, A5.j_2()) }
    }
}
