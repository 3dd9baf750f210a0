/*
 * Tests RoleHolder, whose int constructor argument selects which behaviour an instance has, so
 * each test builds the variant it needs and checks one entry point against plain collaborators.
 * period() gives each test a fresh q_2 bound to a main-looper handler, and the session and load
 * tests read its fields after the call to see what the handler changed.
 */
package com.ixririo.mobilewalletadapter.common.protocol

import android.net.Uri
import android.os.Handler
import android.os.Looper
import g4.K_2
import g4.o1_2
import g4.v1_2
import g4.y1_2
import g4.z_2
import i3.p_2
import i3.q_2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import q3.n_2
import java.io.IOException
import java.net.BindException

@RunWith(RobolectricTestRunner::class)
class RoleHolderTest {
    private fun period() = q_2(Handler(Looper.getMainLooper()))

    @Test
    fun formatReadersPickTheSourceByTag() {
        // Tag 5 reads B, C and D from a Y6_2 and tag 0 from an I6_2; tag 1 expects another type
        // and fails casting a Y6_2.
        val y = RoleHolder(5, R6.Y6_2(1, "y", 2))
        val i = RoleHolder(0, R6.I6_2(3, "i", 4))
        assertEquals(listOf<Any?>(1, "y", 2, 3, "i", 4), listOf(y.B(), y.C(), y.D(), i.B(), i.C(), i.D()))
        assertThrows(ClassCastException::class.java) { RoleHolder(1, R6.Y6_2(1, "y", 2)).B() }
    }

    @Test
    fun hintsPerLoadTypeAndViewportHints() {
        val handler = RoleHolder(11)
        val state = handler.target as V4.i_2
        // PREPEND and APPEND return the hint held by the state's e and i; REFRESH has none and
        // throws.
        assertSame((state.e as z_2).b, handler.E(K_2.PREPEND))
        assertSame((state.i as z_2).b, handler.E(K_2.APPEND))
        assertThrows(IllegalArgumentException::class.java) { handler.E(K_2.REFRESH) }
        val receiver = RoleHolder(g4.z0_2(handler))
        val plain = y1_2(1, 2)
        // A plain y1_2 is stored in both e and i and leaves b untouched; only a v1_2 lands in b.
        receiver.l(plain)
        assertNull(state.b)
        assertSame(plain, (state.e as z_2).a)
        assertSame(plain, (state.i as z_2).a)
        val access = v1_2(0, 0, 0, 0)
        receiver.l(access)
        assertSame(access, state.b)
    }

    @Test
    fun contentCheckOnlyInRange() {
        val f = RoleHolder(0, B7.l_2(listOf(i0.c_2(), "x")))
        // Indices outside the list, and index 0, give false; index 1 holds a String and fails on
        // the cast.
        assertFalse(f.F(-1) || f.F(0) || f.F(2))
        assertThrows(ClassCastException::class.java) { f.F(1) }
    }

    @Test
    fun sessionErrorRetriesOverTcpOnlyOnce() {
        val p = period()
        val listener = RoleHolder(22, p)
        // The first udp error only sets p0 and records nothing; a second udp error, or any other
        // error, is stored in f0.
        listener.G(i3.s_2("udp"))
        assertTrue(p.p0)
        assertNull(p.f0)
        val again = i3.s_2("udp")
        listener.G(again)
        assertSame(again, p.f0)
        val other = A5.e_2("x", null)
        listener.G(other)
        assertSame(other, p.f0)
    }

    @Test
    fun loadCompletedCancelsItsWrapperOnlyWithBufferedData() {
        val p = period()
        val task = i3.e_2(i3.e_2.Track(Uri.EMPTY))
        val wrappers = listOf(p_2(i3.v_2()), p_2(task), p_2(task))
        wrappers.forEach { it.c = 5; p.w.add(it) }
        // Only the first wrapper whose task matches is cancelled, so the third keeps b false, and
        // v.i0 becomes 1.
        RoleHolder(22, p).g(task, 0, 0)
        assertEquals(listOf(false, true, false), wrappers.map { it.b })
        assertEquals(1, p.v.i0)
        assertFalse(p.p0)
        val empty = period()
        // With no wrappers to cancel, p0 is set instead.
        RoleHolder(22, empty).g(task, 0, 0)
        assertTrue(empty.p0)
    }

    @Test
    fun loadErrorPolicy() {
        val p = period()
        val listener = RoleHolder(22, p)
        val task = i3.e_2(i3.e_2.Track(Uri.parse("rtsp://h/t")))
        val io = IOException("x")
        // A first plain IOException asks for w and is kept in e0.
        assertSame(n_2.w, listener.o(task, 0, 0, io, 0))
        assertSame(io, p.e0)
        p.m0 = true
        val bind = IOException(BindException())
        // Once m0 is set, a BindException cause gives v three times and w on the fourth try.
        assertEquals(listOf(n_2.v, n_2.v, n_2.v, n_2.w), List(4) { listener.o(task, 0, 0, bind, 0) })
        assertSame(n_2.w, listener.o(task, 0, 0, io, 0))
        // The later IOException is wrapped in f0, with the task's URI as its message.
        assertEquals("rtsp://h/t", p.f0!!.message)
        assertSame(io, p.f0!!.cause)
    }

    @Test
    fun pointerChangesCarryStoredPreviousState() {
        val tracker = RoleHolder(0)
        val coordinates = object : k1.v_2 {
            override fun E(relativeToScreen: Long) = relativeToScreen + 100
        }
        fun change(time: Long, down: Boolean): d1.q_2 {
            val data = d1.s_2(1, time, 7, 8, down, 1f, 1, null, 0, 0)
            return (tracker.I(V4.e_2(arrayListOf(data)), coordinates).a as W.o_2).d(1) as d1.q_2
        }
        // Each change carries state stored from the one before: the first sees its own time and
        // false, the second 10 and true, and the third false because the second was a release.
        val first = change(10, true)
        assertEquals(listOf<Any>(10L, 8L, false), listOf(first.f, first.g, first.h))
        val second = change(20, false)
        assertEquals(listOf<Any>(10L, 107L, true), listOf(second.f, second.g, second.h))
        assertFalse(change(30, true).h)
    }

    @Test
    fun runnerSwallowsOnlyItsOwnCancellation() = runBlocking {
        val runner = RoleHolder(0)
        val started = CompletableDeferred<Unit>()
        // Starting J(1) cancels the J(0) block, and J swallows that cancellation so the coroutine
        // goes on to return; an o1_2 naming another owner propagates unchanged.
        val first = async { runner.J(0) { started.complete(Unit); awaitCancellation() }; "cancelled" }
        started.await()
        runner.J(1) {}
        assertEquals("cancelled", first.await())
        val other = RoleHolder(1)
        val error = runCatching { runner.J(0) { throw o1_2(other) } }.exceptionOrNull()
        assertSame(other, (error as o1_2).d)
    }

    @Test
    fun imageSupportLevels() {
        val k = RoleHolder(0)
        // PNG and AVIF get 4, GIF gets 1, and a video or null MIME type gets 0.
        assertEquals(
            listOf(4, 4, 1, 0, 0),
            listOf("image/png", "image/avif", "image/gif", "video/mp4", null).map { k.K(P2.t_2(it)) }
        )
    }

    @Test
    fun pagerScrollScope() {
        val state = object : j0.E_2() {
            override fun l() = 10
        }
        state.o.value = j0.x_2(listOf(j0.j_2(2, 40f), j0.j_2(3, 140f)), 100, 20)
        val scope = RoleHolder(0, state)
        assertEquals(3, scope.k())
        assertEquals(40f, scope.s(2), 0f)
        var remeasured = 0
        state.w.value = object : j1.G_2 {
            override fun k() {
                remeasured++
            }
        }
        // An offset of 30 over the page stride of 100 + 20 gives the fraction 0.25, and the move
        // asks for exactly one remeasure.
        scope.p(5, 30)
        assertEquals(listOf<Any>(5, 0.25f, 1), listOf(state.j(), state.c.d.h(), remeasured))
        // Page 7 is not laid out: (7 - 5) * (20 + 100) - 0.25 * 120.
        assertEquals(210f, scope.s(7), 0f)
    }

    @Test
    fun headerBuilders() {
        val builder = RoleHolder("ua", null, 3)
        // Lines split at the first colon, cseq joins the CSeq list after the initial 3, and a line
        // with no colon is dropped; x trims both name and value.
        builder.y(listOf("cseq: 4", "Accept: a: b", "junk"))
        builder.x(" X-Other ", " v ")
        assertEquals(
            mapOf("User-Agent" to listOf("ua"), "CSeq" to listOf("3", "4"), "Accept" to listOf("a: b"), "X-Other" to listOf("v")),
            builder.z().a
        )
        // Session appears only when the second argument is non-null.
        assertEquals(listOf("s"), RoleHolder("ua", "s", 1).z().a["Session"])
    }
}
