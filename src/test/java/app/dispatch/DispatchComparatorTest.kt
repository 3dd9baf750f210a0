package app.dispatch

import android.util.Size
import candidates.Candidate
import entries.PrioritizedEntry
import layout.*
import media.TrackFormat
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ranking.RankedItem
import selection.*

@RunWith(RobolectricTestRunner::class)
class DispatchComparatorTest {
    private fun <T> sorted(kind: Int, vararg items: T): List<T> = items.sortedWith(DispatchComparator(kind))

    @Test
    fun sizesByAreaWithoutOverflow() {
        assertEquals(listOf(Size(1280, 720), Size(100000, 100000)), sorted(0, Size(100000, 100000), Size(1280, 720)))
    }

    @Test
    fun rankDescendingAndPriorityThenName() {
        val (low, high) = RankedItem(1) to RankedItem(5)
        assertEquals(listOf(high, low), sorted(3, low, high))
        val b = PrioritizedEntry(1, "b")
        val a = PrioritizedEntry(1, "a")
        val first = PrioritizedEntry(0, "z")
        assertEquals(listOf(first, a, b), sorted(4, b, a, first))
    }

    @Test
    fun candidatesByScore() {
        val top = Candidate(0, 9, "z", 0)
        val a1 = Candidate(0, 1, "a", 1)
        val a0 = Candidate(0, 1, "a", 0)
        assertEquals(listOf(top, a0, a1), sorted(8, a1, a0, top))
        val p = Candidate(2, 0, "a", 0)
        val q0 = Candidate(1, 0, "b", 0)
        val q1 = Candidate(1, 0, "b", 1)
        assertEquals(listOf(p, q1, q0), sorted(9, q0, q1, p))
    }

    @Test
    fun byteArraysByLengthThenSignedBytes() {
        val c = DispatchComparator(10)
        assertEquals(-1, c.compare(byteArrayOf(1, 2), byteArrayOf(1, 3)))
        assertEquals(true, c.compare(byteArrayOf(0x7F), byteArrayOf(0x80.toByte())) > 0)
        assertEquals(true, c.compare(byteArrayOf(9), byteArrayOf(0, 0)) < 0)
    }

    @Test
    fun nodesByZIndexThenPlaceOrder() {
        val top = UiNode(NodeChain(OuterNode(2f)), 0)
        val late = UiNode(NodeChain(OuterNode(1f)), 5)
        val early = UiNode(NodeChain(OuterNode(1f)), 3)
        assertEquals(listOf(early, late, top), sorted(12, top, late, early))
    }

    @Test
    fun formatsMinusOneFirstAndPairsBySpan() {
        val (low, high) = TrackFormat(1) to TrackFormat(7)
        assertEquals(listOf(high, low), sorted(14, low, high))
        assertEquals(listOf(-1, 1, 3), sorted(15, 3, -1, 1))
        assertEquals(listOf(2 to 5, 0 to 4), sorted(24, 0 to 4, 2 to 5))
    }

    @Test
    fun imageListsByFirstElementOnly() {
        val a = listOf(ImageCandidate(2), ImageCandidate(0))
        val b = listOf(ImageCandidate(1), ImageCandidate(9))
        assertEquals(listOf(b, a), sorted(16, a, b))
    }

    @Test
    fun videoCandidates() {
        val ok = VideoCandidate(true, true, 5, 0)
        val better = VideoCandidate(true, true, 8, 0)
        val failing = VideoCandidate(false, true, 5, 0)
        // The quality order is reversed when the left candidate fails its constraints.
        assertEquals(true, DispatchComparator(21).compare(ok, better) < 0)
        assertEquals(true, DispatchComparator(21).compare(failing, better) > 0)
        // Lists: the best candidate's non-quality order decides before the list size.
        assertEquals(true, DispatchComparator(18).compare(listOf(ok), listOf(failing, failing)) > 0)
        assertEquals(true, DispatchComparator(18).compare(listOf(ok), listOf(ok, ok)) < 0)
        assertEquals(true, DispatchComparator(18).compare(listOf(ok, ok), listOf(better, ok)) < 0)
    }
}
