package app.crypto

import android.content.Intent
import android.content.LocusId
import android.content.pm.ShortcutInfo
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.view.View
import audio.CodecAudioRenderer
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import insets.WindowInsetsData
import media.TrackGroupData
import motion.ArcSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playback.PeriodGroup
import shortcut.ShortcutRecord
import source.TrackGroups

@RunWith(RobolectricTestRunner::class)
class TypedHolderRolesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun resultKindShowsItsValue() {
        assertEquals("[Result: <Value: 42>]", TypedHolder(20, androidx.camera.core.impl.r_2(42)).toString())
    }

    @Test
    fun arcModesFlipAndHold() {
        val times = floatArrayOf(0f, 1f, 2f, 3f, 4f)
        val values = Array(5) { floatArrayOf(it.toFloat(), 0f, 1f, 2f) }
        @Suppress("UNCHECKED_CAST")
        val rows = TypedHolder(intArrayOf(3, 3, 0, 9), times, values).value as Array<Array<ArcSegment>>
        assertEquals(listOf(2, 1, 3, 3), rows.map { it[0].arcMode })
        assertEquals(2, rows[0].size)
        assertEquals(1f, rows[0][0].x1)
        assertThrows(NegativeArraySizeException::class.java) { TypedHolder(IntArray(0), FloatArray(0), arrayOf()) }
    }

    @Test
    fun buildChecksLabelAndIntents() {
        val record = ShortcutRecord().apply { shortLabel = "x"; intents = arrayOf(Intent()) }
        assertSame(record, TypedHolder(3, record).build())
        record.intents = arrayOf()
        assertThrows(IllegalArgumentException::class.java) { TypedHolder(3, record).build() }
        record.shortLabel = ""
        assertThrows(IllegalArgumentException::class.java) { TypedHolder(3, record).build() }
    }

    @Test
    fun shortcutInfoIsCopiedWithPersonsAndLocus() {
        val extras = PersistableBundle().apply {
            putInt("extraPersonCount", 2)
            putPersistableBundle("extraPerson_1", PersistableBundle().apply { putString("name", "Ann") })
            putPersistableBundle("extraPerson_2", PersistableBundle().apply { putString("name", "Bob") })
        }
        val intent = Intent(Intent.ACTION_VIEW)
        val info = ShortcutInfo.Builder(context, "id1").setShortLabel("S").setIntents(arrayOf(intent))
            .setExtras(extras).setLocusId(LocusId("loc")).setRank(3).build()
        val record = TypedHolder(context, info).value as ShortcutRecord
        assertEquals(listOf("Ann", "Bob"), record.persons!!.map { it!!.name })
        assertEquals("loc", record.locusId!!.id)
        assertEquals(3, record.rank)
        val plain = ShortcutInfo.Builder(context, "id2").setShortLabel("S").setIntent(intent).build()
        val bare = TypedHolder(context, plain).value as ShortcutRecord
        assertNull(bare.persons)
        assertNull(bare.locusId)
    }

    @Test
    fun wrappersMergeOnLastPrepare() {
        val prepared = mutableListOf<TrackGroups?>()
        val group = PeriodGroup(
            listOf(
                PeriodGroup.Wrapper(TrackGroups(arrayOf(TrackGroupData("a", listOf())))),
                PeriodGroup.Wrapper(TrackGroups(arrayOf(TrackGroupData("b", listOf()), TrackGroupData("c", listOf())))),
            ),
            object : PeriodGroup.Callback {
                override fun onPrepared(group: PeriodGroup) { prepared.add(group.trackGroups) }
                override fun onContinueLoadingRequested(group: PeriodGroup) {}
            },
        )
        val holder = TypedHolder(0, group)
        holder.onWrapperPrepared()
        assertTrue(prepared.isEmpty())
        holder.onWrapperPrepared()
        val merged = prepared.single()!!
        assertEquals(listOf("a", "b", "c"), (0 until merged.length).map { merged.get(it)!!.id })
        val unprepared = PeriodGroup(listOf(PeriodGroup.Wrapper(null)), group.callback)
        assertThrows(IllegalStateException::class.java) { TypedHolder(0, unprepared).onWrapperPrepared() }
    }

    @Test
    fun swipeSlidesByDirectionAndLayout() {
        val behavior = SwipeDismissBehavior<View>()
        val view = View(context).apply { layout(0, 0, 40, 10) }
        val dismissed = ArrayList<View>()
        behavior.listener = SwipeDismissBehavior.OnDismissListener { dismissed.add(it) }
        behavior.d = 1
        assertTrue(TypedHolder(0, behavior).perform(view))
        assertEquals(-40, view.left)
        assertEquals(0f, view.alpha)
        assertEquals(listOf(view), dismissed)
        behavior.d = 0
        TypedHolder(0, behavior).perform(view)
        assertEquals(0, view.left)
        val refusing = object : SwipeDismissBehavior<View>() { override fun s(view: View) = false }
        assertFalse(TypedHolder(0, refusing).perform(view))
    }

    @Test
    fun insetsKeptOnlyWhenFittingSystemWindows() {
        val bar = AppBarLayout(context)
        val insets = WindowInsetsData(0, 24, 0, 0)
        assertSame(insets, TypedHolder(0, bar).onApplyInsets(bar, insets))
        assertNull(bar.d0)
        bar.fitsSystemWindows = true
        TypedHolder(0, bar).onApplyInsets(bar, insets)
        assertSame(insets, bar.d0)
        assertTrue(bar.isLayoutRequested)
    }

    @Test
    fun sinkErrorIsPostedToTheListener() {
        val errors = mutableListOf<Exception>()
        val renderer = CodecAudioRenderer(CodecAudioRenderer.EventDispatcher(Handler(Looper.getMainLooper())) { errors.add(it) })
        val error = IllegalStateException("sink")
        TypedHolder(0, renderer).onAudioSinkError(error)
        assertTrue(errors.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(error), errors)
        TypedHolder(0, CodecAudioRenderer(CodecAudioRenderer.EventDispatcher(null) { errors.add(it) })).onAudioSinkError(error)
        assertEquals(1, errors.size)
    }
}
