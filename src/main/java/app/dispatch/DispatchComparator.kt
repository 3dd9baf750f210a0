/*
 * Orders two values by one of many comparison rules, picked once by the constructor's kind and
 * applied on every compare call. Each branch casts both arguments to the type it expects and
 * returns a negative, zero or positive result. Most branches look at a single field or a
 * tie-broken chain of fields. Branch 18 builds new comparators of kinds 20 and 21 to rank whole
 * lists of video candidates.
 */
package app.dispatch

import android.util.Size
import candidates.Candidate
import collect.ActiveCompareChain
import collect.CompareChain
import collect.OrderingBase
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence
import entries.PrioritizedEntry
import input.PointerEntry
import java.io.File
import java.util.Collections
import layout.UiNode
import media.TrackFormat
import ordering.ValueComparisons
import ranking.RankedItem
import samples.SampleEntry
import selection.AudioCandidate
import selection.ImageCandidate
import selection.TextCandidate
import selection.TrackSelectionOrderings
import selection.VideoCandidate
import semantics.NodeOrdering
import tracking.ScoredItem
import tracks.TimedEntry
import tracks.TrackEntry

/**
 * Comparator whose ordering is chosen by [kind].
 */
class DispatchComparator(val kind: Int) : Comparator<Any?> {

    /**
     * kind is not checked. Any value outside 0 to 24 uses the pointer-id rule, and arguments of
     * the wrong type throw ClassCastException from the casts.
     */
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int =
        when (kind) {
            // Widths and heights are multiplied as Long so large areas cannot overflow Int. For
            // example, 1920x1080 (2073600) against 1280x720 (921600) gives signum of a positive
            // number, which is 1.
            0 -> run { val leftSize = a as Size; val rightSize = b as Size; java.lang.Long.signum(leftSize.width.toLong() * leftSize.height - rightSize.width.toLong() * rightSize.height) }

            1 -> CrashlyticsReportPersistence.d(a as File, b as File)

            2 -> CrashlyticsReportPersistence.c(a as File, b as File)

            // b's rank is compared against a's, so higher ranks sort first.
            3 -> run { val left = a as RankedItem; (b as RankedItem).rank.compareTo(left.rank) }

            // Lower priority sorts first. Equal priorities fall back to ascending name order.
            4 -> run { val left = a as PrioritizedEntry; val right = b as PrioritizedEntry; val priorityCompare = left.priority.compareTo(right.priority); if (priorityCompare == 0) left.name.compareTo(right.name) else priorityCompare }

            5 -> run { val left = a as TrackEntry; val right = b as TrackEntry; left.info.index.compareTo(right.info.index) }

            6 -> run { val left = a as TimedEntry; val right = b as TimedEntry; left.timeUs.compareTo(right.timeUs) }

            7 -> run { val left = a as androidx.camera.core.impl.c_2; val right = b as androidx.camera.core.impl.c_2; left.a.compareTo(right.a) }

            // secondaryScore is descending because right is compared to left. Ties then go to
            // ascending name, then ascending variant.
            8 -> run { val (left, right) = a as Candidate to b as Candidate; var result = right.secondaryScore.compareTo(left.secondaryScore); if (result == 0) { result = left.name.compareTo(right.name); if (result == 0) { result = left.variant.compareTo(right.variant) } }; result }

            // Every key here is reversed: primaryScore, name and variant all sort descending.
            9 -> run { val (left, right) = a as Candidate to b as Candidate; var result = right.primaryScore.compareTo(left.primaryScore); if (result == 0) { result = right.name.compareTo(left.name); if (result == 0) { result = right.variant.compareTo(left.variant) } }; result }

            10 -> run {
                        // Shorter arrays sort first. Equal-length arrays are compared byte by
                        // byte.
                        val (left, right) = a as ByteArray to b as ByteArray
                        if (left.size == right.size) {
                            var result = 0
                            for (i in left.indices) {
                                if (left[i] != right[i]) {
                                    // Bytes are signed, so 0x80 (-128) sorts before 0x01. The
                                    // result is the difference of the first unequal pair.
                                    result = left[i] - right[i]
                                    break
                                }
                            }
                            result
                        } else {
                            // Sizes 3 and 5 give -2.
                            left.size - right.size
                        }
                    }

            11 -> run { val left = a as SampleEntry; val right = b as SampleEntry; ValueComparisons.compare(left.sample.timestamp, right.sample.timestamp) }

            // zIndex decides first. Nodes with equal zIndex are ordered by their placeOrder().
            12 -> run { val left = a as UiNode; val right = b as UiNode; val leftZ = left.nodes.outerNode.zIndex; val rightZ = right.nodes.outerNode.zIndex; if (leftZ == rightZ) left.placeOrder().compareTo(right.placeOrder()) else leftZ.compareTo(rightZ) }

            // The comparison's result is cast to Number and truncated to Int, so it must be
            // numeric.
            13 -> (NodeOrdering.comparison.invoke(a, b) as Number).toInt()

            14 -> run {
                    val (left, right) = a as TrackFormat to b as TrackFormat
                    // Subtracting left from right puts higher priorities first.
                    right.priority - left.priority
                }

            15 -> run {
                    val left = a as Int
                    val right = b as Int
                    // -1 sorts before every other value. (-1, 5) gives -1, (-1, -1) gives 0, and
                    // (3, 7) gives 3 - 7 = -4.
                    if (left == -1) {
                        if (right == -1) 0 else -1
                    } else {
                        if (right == -1) 1 else left - right
                    }
                }

            // Only the first element of each list counts, so both lists must be non-empty.
            16 -> run { val (leftList, rightList) = a as List<*> to b as List<*>; val left = leftList.get(0) as ImageCandidate; val right = rightList.get(0) as ImageCandidate; left.order.compareTo(right.order) }

            // Collections.max uses AudioCandidate's natural ordering to pick each list's best
            // entry. An empty list throws NoSuchElementException.
            17 -> run { val (leftList, rightList) = a as List<AudioCandidate> to b as List<AudioCandidate>; Collections.max(leftList).compareQuality(Collections.max(rightList)) }

            18 -> run {
                    val (leftList, rightList) = a as List<VideoCandidate> to b as List<VideoCandidate>
                    // Ties are broken in three steps. First, each list's best candidate by the
                    // non-quality rule (kind 20) is compared. Next, the list sizes are compared.
                    // Last, each list's best by the quality rule (kind 21) is compared.
                    CompareChain.fromComparison(VideoCandidate.compareNonQuality(Collections.max(leftList, DispatchComparator(20)), Collections.max(rightList, DispatchComparator(20))))
                        .compareInts(leftList.size, rightList.size)
                        .compareWith(Collections.max(leftList, DispatchComparator(21)), Collections.max(rightList, DispatchComparator(21)), DispatchComparator(21))
                        .result()
                }

            19 -> run { val (leftList, rightList) = a as List<*> to b as List<*>; (leftList.get(0) as TextCandidate).compareQuality(rightList.get(0) as TextCandidate) }

            20 -> VideoCandidate.compareNonQuality(a as VideoCandidate, b as VideoCandidate)

            21 -> run {
                    val (left, right) = a as VideoCandidate to b as VideoCandidate
                    // Only the left candidate's flags choose the direction. When left fails
                    // constraints or capabilities, the ordering is reversed and lower quality
                    // values win.
                    val ordering: OrderingBase = if (left.meetsConstraints && left.meetsCapabilities) {
                        TrackSelectionOrderings.FORMAT_VALUE_ORDERING
                    } else {
                        TrackSelectionOrderings.FORMAT_VALUE_ORDERING.reverse()
                    }
                    val chain = ActiveCompareChain.ACTIVE
                    // secondaryQualityValue is compared only when qualityValue ties.
                    chain.compareWith(left.qualityValue, right.qualityValue, ordering).compareWith(left.secondaryQualityValue, right.secondaryQualityValue, ordering).result()
                }

            // Subtraction can overflow for ranks far apart in sign.
            22 -> run { val (left, right) = a as ScoredItem to b as ScoredItem; left.rank - right.rank }

            23 -> run { val (left, right) = a as ScoredItem to b as ScoredItem; left.score.compareTo(right.score) }

            24 -> run {
                    val (left, right) = a as Pair<*, *> to b as Pair<*, *>
                    // Each pair is reduced to second minus first. (2, 5) has span 3 and (1, 10)
                    // has span 9, so the result is -6 and the narrower pair sorts first.
                    val leftDiff = (left.second as Number).toInt() - (left.first as Number).toInt()
                    val rightDiff = (right.second as Number).toInt() - (right.first as Number).toInt()
                    leftDiff - rightDiff
                }

            else -> run { val left = a as PointerEntry; val right = b as PointerEntry; left.id.compareTo(right.id) }
        }

}
