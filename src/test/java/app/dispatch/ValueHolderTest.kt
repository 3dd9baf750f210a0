/*
 * Exercises ValueHolder. Each of its constructors wraps a different collaborator: marked ids, a
 * toolbar with a panel callback, a text-direction heuristic, scan filters, a character buffer
 * store, releasable resources, or a dispatch source with options. Each method then acts on that
 * collaborator. The tests run under Robolectric so that Looper, ScanRecord and the Bluetooth
 * adapter behave as on a device. The release test drains the main looper by hand to see posted
 * work. Every test builds its own holder, so no state passes between tests.
 */
package app.dispatch

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.os.Looper
import android.os.ParcelUuid
import app.cache.ImageCacheStore
import app.menu.MenuBuilder
import app.options.OptionsHolder
import app.resource.ResourceHolder
import app.scan.ScanFilter
import app.scan.ScanResult
import app.text.TextDirectionHeuristic
import app.ui.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ValueHolderTest {
    @Test(expected = IllegalStateException::class)
    fun noIdsAfterTheSnapshot() {
        val holder = ValueHolder(3)
        holder.markResponded(4)
        assertTrue(holder.snapshot().values.get(4))
        // Id 4 is marked before the snapshot and shows up in it. Marking id 5 after the snapshot
        // must throw, so taking a snapshot ends the marking phase.
        holder.markResponded(5)
    }

    @Test
    fun menuCloseDoesNotReenter() {
        var closed = 0
        lateinit var holder: ValueHolder
        val callback = object : PanelCallback {
            // The callback calls back into onMenuClosed while a close is still in progress. The
            // count of 2 below shows that this nested call is not dispatched to onPanelClosed
            // again.
            override fun onPanelClosed(featureId: Int, menu: MenuBuilder) = holder.onMenuClosed(menu, closed++ > 9)
            override fun onMenuOpened(featureId: Int, menu: MenuBuilder) = true
        }
        holder = ValueHolder(1, ToolbarHolder(DecorToolbar(MenuPresenter(null)), callback))
        holder.onMenuClosed(MenuBuilder(), true)
        holder.onMenuClosed(MenuBuilder(), false)
        // Each outer close reaches onPanelClosed exactly once, whether its flag is true or false.
        assertEquals(2, closed)
    }

    @Test
    fun textDirection() {
        val ltr = ValueHolder(TextDirectionHeuristic(), false)
        assertTrue(ltr.detectTextDirection(2, "1\u05D0a"))
        // Here the first three characters are "1 a", so the Latin letter decides and the Hebrew
        // letter after it lies outside the window.
        assertFalse(ltr.detectTextDirection(3, "1 a\u05D0"))
        // Only digits fall inside the two-character window, so the result is the true given to the
        // constructor.
        assertTrue(ValueHolder(TextDirectionHeuristic(), true).detectTextDirection(2, "12a"))
        assertTrue(ValueHolder(6, null as Any?).also { it.lock() }.detectTextDirection(1, "a"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun textDirectionCountPastTheText() {
        // A count of 3 exceeds the two-character text and is rejected with
        // IllegalArgumentException rather than clamped.
        ValueHolder(TextDirectionHeuristic(), false).detectTextDirection(3, "ab")
    }

    @Test
    fun scanRecordMatches() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        // Local name "Tag", service 0x180D, manufacturer 0x004C with data 01 02.
        val bytes = byteArrayOf(4, 9, 'T'.code.toByte(), 'a'.code.toByte(), 'g'.code.toByte(), 3, 3, 0x0D, 0x18, 5, -1, 0x4C, 0, 1, 2)
        val record = ScanRecord.parseFromBytes(bytes)
        // Builds a holder from the given filters and tests one result for the fixed device.
        // Passing withRecord = false gives a null scan record.
        fun matches(vararg filters: ScanFilter, withRecord: Boolean = true) =
            ValueHolder(arrayOf(*filters)).scanRecordMatches(ScanResult(device, if (withRecord) record else null, 0, 0))
        fun uuid(short: String) = ParcelUuid.fromString("0000$short-0000-1000-8000-00805f9b34fb")
        // With no filters, every result matches.
        assertTrue(matches())
        // Filters are alternatives. The address filter fails on its last byte, but the name filter
        // matches "Tag", so the result matches.
        assertTrue(matches(ScanFilter(deviceAddress = "00:11:22:33:44:66"), ScanFilter(deviceName = "Tag")))
        assertFalse(matches(ScanFilter(deviceName = "Other")))
        assertTrue(matches(ScanFilter(serviceUuid = uuid("180d"))))
        assertFalse(matches(ScanFilter(serviceUuid = uuid("180f"))))
        // The mask keeps only the bits set in fff0, so 180f and the advertised 180d both reduce to
        // 1800 and match.
        assertTrue(matches(ScanFilter(serviceUuid = uuid("180f"), serviceUuidMask = uuid("fff0"))))
        // Filter data 01 is compared against the start of the advertised data 01 02, so the
        // shorter filter acts as a prefix; 02 in the next line does not match.
        assertTrue(matches(ScanFilter(manufacturerId = 0x4C, manufacturerData = byteArrayOf(1))))
        assertFalse(matches(ScanFilter(manufacturerId = 0x4C, manufacturerData = byteArrayOf(2))))
        // A zero mask byte ignores that byte, so even 02 matches.
        assertTrue(matches(ScanFilter(manufacturerId = 0x4C, manufacturerData = byteArrayOf(2), manufacturerDataMask = byteArrayOf(0))))
        // A service UUID filter never matches a result that has no scan record.
        assertFalse(matches(ScanFilter(serviceUuid = uuid("180d")), withRecord = false))
        // isWriteLocked is true when every filter is empty, whether it is the shared EMPTY
        // instance or a fresh default. It is false once any filter sets a field.
        assertTrue(ValueHolder(arrayOf(ScanFilter.EMPTY, ScanFilter())).isWriteLocked)
        assertFalse(ValueHolder(arrayOf(ScanFilter(deviceName = "Tag"))).isWriteLocked)
    }

    @Test
    fun appendJsonEscapes() {
        val store = ImageCacheStore()
        val holder = ValueHolder(store)
        holder.append('c')
        holder.append(-5)
        holder.appendJson("ab")
        holder.appendJson("x".repeat(40) + "\"\\\n\u0001é")
        // append writes the char and the int as plain text. appendJson wraps each string in quotes
        // and escapes the quote, backslash and newline with a backslash. It writes the control
        // character 0x01 as a u-escape with four hex digits and leaves é unchanged.
        assertEquals("c-5\"ab\"\"" + "x".repeat(40) + "\\\"\\\\\\n\\u0001é\"", String(store.buffer, 0, store.length))
    }

    @Test
    fun runOrPostPostsNestedAndRequestedReleases() {
        val holder = ValueHolder(0)
        val order = mutableListOf<String>()
        val inner = object : ResourceHolder {
            override fun executeRelease() { order += "inner" }
        }
        holder.runOrPost(object : ResourceHolder {
            override fun executeRelease() {
                // Because a release is already running, this nested request is posted to the main
                // looper instead of run inline.
                holder.runOrPost(inner, false)
                order += "outer"
            }
        }, false)
        // With true, the release is posted even though no release is running.
        holder.runOrPost(inner, true)
        // Only the outer release ran inline; both inner releases wait in the looper queue.
        assertEquals(listOf("outer"), order)
        shadowOf(Looper.getMainLooper()).idle()
        // Idling runs the posted releases in the order they were posted: the nested one first,
        // then the requested one.
        assertEquals(listOf("outer", "inner", "inner"), order)
    }

    @Test
    fun disablingWaitsForTheLock() {
        val holder = ValueHolder(object : DispatchSource {}, object : OptionsHolder {})
        // The holder's value is a LockHolder whose own value is the monitor that disabling waits
        // for. The thread below takes this monitor first.
        val lock = (holder.value as LockHolder).value
        val held = CountDownLatch(1)
        var releasedAt = 0L
        thread {
            synchronized(lock) {
                held.countDown()
                Thread.sleep(500)
                releasedAt = System.nanoTime()
            }
        }
        // Waits until the thread owns the monitor, so the calls below really contend with it.
        held.await()
        holder.setEnabledState(false)
        // The first disable returns without waiting: releasedAt is still 0 while the thread sleeps
        // inside the lock.
        assertEquals(0L, releasedAt)
        holder.setEnabledState(true)
        holder.setEnabledState(false)
        // Disabling after enabling blocked until the thread left its synchronized block, so the
        // release time is now set.
        assertTrue(releasedAt != 0L)
    }
}
