/*
 * Several unrelated roles share this class, and the constructor picks one by setting kind and
 * choosing what value holds and how flag starts. Each method casts value to the type its role
 * expects, so calling a method meant for another role fails with a ClassCastException. In the
 * SparseBooleanArray role, markResponded records ids until snapshot sets flag, and after that both
 * fail their state checks. Other roles reuse flag as a fallback direction, a reentrancy guard or a
 * busy marker.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray
import app.cache.ImageCacheStore
import app.io.ByteSink
import app.json.EscapeTable
import app.menu.MenuBuilder
import app.menu.MenuCallback
import app.options.OptionsHolder
import app.resource.ReleaseCallback
import app.resource.ResourceHolder
import app.scan.ScanFilter
import app.scan.ScanResult
import app.text.DirectionHolder
import app.text.TextDirectionHeuristic
import app.ui.ToolbarHolder
import app.util.BooleanSnapshot
import app.util.Preconditions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Arrays

// Multi-purpose holder: [kind] selects the role, and [value] and [flag] mean different things per role.
class ValueHolder : MenuCallback {
    /**
     * toString treats only 11 specially; the single-Int constructor gives 3 and 4 their own
     * initial values and every other number a main-looper Handler.
     */
    var kind = 0
    /**
     * Stays null after the (Int, Boolean) constructor.
     */
    var value: Any? = null
    var flag = false

    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }

    /**
     * Requires a SparseBooleanArray value and no snapshot yet; append is cheapest when ids arrive
     * in ascending order.
     */
    fun markResponded(txId: Int) {
        Preconditions.checkState(!flag)
        (value as SparseBooleanArray).append(txId, true)
    }

    override fun onMenuClosed(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        // Guards against reentry: a nested onMenuClosed triggered by the calls below returns at
        // once.
        if (flag) return
        flag = true
        // The !! throws NullPointerException when value holds no toolbar holder.
        val toolbar = (value as ToolbarHolder?)!!
        toolbar.decor.menuPresenter.dismissPopupMenus()
        toolbar.callback.onPanelClosed(108, menu)
        flag = false
    }

    fun snapshot(): BooleanSnapshot {
        // Together with setting flag, this lets only one snapshot be taken; a second call or a
        // later markResponded fails this check.
        Preconditions.checkState(!flag)
        flag = true
        return BooleanSnapshot(value as SparseBooleanArray)
    }

    /**
     * The meaning depends on the role; in the text-direction role it is the fallback result of
     * detectTextDirection.
     */
    val isWriteLocked: Boolean
        get() = flag

    fun lock() {
        flag = true
    }

    // Looks at the first strongly directional character of the first [count] characters;
    // falls back to [isWriteLocked] when none is found or no heuristic is set.
    fun detectTextDirection(count: Int, buf: CharSequence?): Boolean {
        // For example, count 5 on a 3-character buffer gives 3 - 5 < 0 and throws.
        if (buf == null || count < 0 || buf.length - count < 0) {
            throw IllegalArgumentException()
        }
        if ((value as TextDirectionHeuristic?) == null) {
            return isWriteLocked
        }
        // 0 = right-to-left, 1 = left-to-right, 2 = undecided
        var state = 2
        var index = 0
        // Stops at the first strongly directional character; for "12ab" the digits give 2, 'a'
        // gives 1, and the result is false.
        while (index < count && state == 2) {
            val directionality = Character.getDirectionality(buf[index])
            val defaultHolder = DirectionHolder.defaultHolder
            state = when (directionality) {
                Character.DIRECTIONALITY_LEFT_TO_RIGHT, Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> 1
                Character.DIRECTIONALITY_RIGHT_TO_LEFT, Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING, Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> 0
                else -> 2
            }
            index++
        }
        // True means right-to-left, the same sense as the isRtl fallback.
        return when (state) {
            0 -> true
            1 -> false
            else -> isWriteLocked
        }
    }

    // A result passes when no filters are set or at least one filter accepts it.
    fun scanRecordMatches(record: ScanResult): Boolean {
        val filters = value as Array<ScanFilter>?
        if (filters == null || filters.isEmpty()) {
            return true
        }
        // A failed criterion moves on to the next filter via continue; the first filter whose
        // every set criterion holds returns true.
        for (filter in filters) {
            val device = record.device
            val address = device.address
            val deviceAddress = filter.deviceAddress
            // A null criterion means any value; addresses must be equal exactly.
            if (deviceAddress != null && deviceAddress != address) continue
            val deviceName = filter.deviceName
            val scanRecord = record.scanRecord
            // The name passes if it equals either the device name or the name in the scan record.
            if (deviceName != null && deviceName != device.name &&
                (scanRecord == null || deviceName != scanRecord.deviceName)
            ) continue
            val serviceData = filter.serviceData
            val manufacturerData = filter.manufacturerData
            val serviceUuid = filter.serviceUuid
            // Without a scan record, a filter that needs record contents cannot match.
            if (scanRecord == null) {
                if (serviceUuid != null || manufacturerData != null || serviceData != null ||
                    filter.serviceSolicitationUuid != null
                ) continue
            } else {
                if (serviceUuid != null) {
                    // A record with no UUID list fails this filter; otherwise at least one UUID
                    // must match under the optional mask.
                    val uuids = scanRecord.serviceUuids ?: continue
                    if (uuids.none {
                            ScanFilter.matchesUuid(serviceUuid.uuid, filter.serviceUuidMask?.uuid, it.uuid)
                        }
                    ) continue
                }
                val solicitationUuid = filter.serviceSolicitationUuid
                if (solicitationUuid != null) {
                    val uuids = scanRecord.serviceSolicitationUuids ?: continue
                    if (uuids.none {
                            ScanFilter.matchesUuid(
                                solicitationUuid.uuid,
                                filter.serviceSolicitationUuidMask?.uuid,
                                it.uuid
                            )
                        }
                    ) continue
                }
                val serviceDataUuid = filter.serviceDataUuid
                if (serviceDataUuid != null && !ScanFilter.matchesPartialData(
                        serviceData,
                        filter.serviceDataMask,
                        scanRecord.getServiceData(serviceDataUuid)
                    )
                ) continue
                val manufacturerId = filter.manufacturerId
                // A negative manufacturer id leaves this criterion unset.
                if (manufacturerId >= 0 && !ScanFilter.matchesPartialData(
                        manufacturerData,
                        filter.manufacturerDataMask,
                        scanRecord.getManufacturerSpecificData(manufacturerId)
                    )
                ) continue
            }
            return true
        }
        // Reached only when filters exist and none accepted the record.
        return false
    }

    fun unlock() {
        flag = false
    }

    override fun onMenuOpened(menu: MenuBuilder): Boolean {
        (value as ToolbarHolder?)!!.callback.onMenuOpened(108, menu)
        return true
    }

    fun reset() {
        flag = false
    }

    /**
     * Numeric overloads widen to Long and append the decimal text; a Byte of -5 appends "-5".
     */
    fun append(value: Byte) {
        (this.value as ImageCacheStore).append(value.toLong().toString())
    }

    fun append(c: Char) {
        val sb = value as ImageCacheStore
        // Reserves one char before the direct array write; the post-increment stores c and
        // advances length.
        sb.ensureCapacity(sb.length, 1)
        (sb.buffer as CharArray)[sb.length++] = c
    }

    fun append(value: Int) {
        (this.value as ImageCacheStore).append(value.toLong().toString())
    }

    fun append(value: Long) {
        (this.value as ImageCacheStore).append(value.toString())
    }

    fun append(str: String) {
        (value as ImageCacheStore).append(str)
    }

    fun append(s: Short) {
        (value as ImageCacheStore).append(s.toLong().toString())
    }

    // Writes the string in double quotes, escaping the characters marked in the escape table.
    fun appendJson(str: String) {
        val sb = value as ImageCacheStore
        sb.ensureCapacity(sb.length, str.length + 2)
        val data = sb.buffer as CharArray
        val start = sb.length
        val first = start + 1
        data[start] = '"'
        val len = str.length
        // The whole string is copied optimistically, so text with nothing to escape needs only one
        // bulk copy.
        str.toCharArray(data, first, 0, len)
        val end = len + first
        var pos = first
        // copy as is until the first character that needs escaping
        while (pos < end) {
            val c = data[pos]
            val markers = EscapeTable.markers
            if (c.code >= markers.size || markers[c.code] == 0.toByte()) {
                pos++
                continue
            }
            // rewrite the rest of the string from that character on, escaping as needed
            val textLength = str.length
            // pos - first maps the buffer position back to the same index in str; for a"b starting
            // at length 0, pos is 2 and index starts at 1.
            for (index in pos - first until textLength) {
                sb.ensureCapacity(pos, 2)
                val ch = str[index]
                val table = EscapeTable.markers
                if (ch.code < table.size) {
                    val marker = table[ch.code]
                    if (marker != 0.toByte()) {
                        // Marker 1 selects a full replacement from escapes; any other nonzero
                        // marker is the char written after a backslash.
                        if (marker == 1.toByte()) {
                            val escape = EscapeTable.escapes[ch.code]!!
                            sb.ensureCapacity(pos, escape.length)
                            // sb.buffer is read again after ensureCapacity rather than reusing
                            // data, so writes go to the current array.
                            escape.toCharArray(sb.buffer as CharArray, pos, 0, escape.length)
                            sb.length = escape.length + pos
                            pos = sb.length
                            continue
                        }
                        val buffer = sb.buffer as CharArray
                        buffer[pos] = '\\'
                        buffer[pos + 1] = marker.toInt().toChar()
                        pos += 2
                        sb.length = pos
                        continue
                    }
                }
                (sb.buffer as CharArray)[pos++] = ch
            }
            // Closes the quote after the rewritten tail and returns before the fast-path ending.
            sb.ensureCapacity(pos, 1)
            (sb.buffer as CharArray)[pos] = '"'
            sb.length = pos + 1
            return
        }
        // Fast path: "ab" written at length 0 ends with length 4.
        data[end] = '"'
        sb.length = end + 1
    }

    // Runs the release right away unless one is already running or posting is requested;
    // otherwise hands it to the main-thread handler.
    @Synchronized
    fun runOrPost(release: ResourceHolder, forcePost: Boolean) {
        // While a release is running, or when forcePost is set, the release is queued as message 1
        // instead of nesting.
        if (flag || forcePost) {
            (value as Handler?)!!.obtainMessage(1, release).sendToTarget()
            return
        }
        // Set before executing, so a release triggered from inside executeRelease is posted rather
        // than run recursively. The monitor is reentrant, so only the same thread can get here
        // while a release is running.
        flag = true
        release.executeRelease()
        flag = false
    }

    fun setEnabledState(enable: Boolean) {
        if (enable == flag) {
            return
        }
        flag = enable
        if (!enable) {
            // On disable, the empty block waits until any thread holding the monitor of the lock
            // object releases it.
            synchronized((value as LockHolder?)!!.value!!) { }
        }
    }

    fun onStart() {}

    override fun toString(): String {
        when (kind) {
            11 -> return "emulatedFilters=${Arrays.toString(this.value as Array<ScanFilter>?)}"
            else -> return super.toString()
        }
    }

    fun onStop() {}

    /**
     * Leaves value null and flag false; the Boolean only selects this overload.
     */
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") pad: Boolean) {
        this.kind = kind
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                value = SparseBooleanArray()
            }
            4 -> {
                value = HashMap<Any?, Any?>()
                flag = true
            }
            else -> {
                // Messages go to a ReleaseCallback; runOrPost posts here.
                value = Handler(Looper.getMainLooper(), ReleaseCallback(0))
            }
        }
    }

    // flag is true when there are no filters or every filter is the empty one.
    constructor(filters: Array<ScanFilter>?) {
        kind = 11
        value = filters
        flag = filters == null || filters.all { it == ScanFilter.EMPTY }
    }

    constructor(writer: ImageCacheStore) {
        kind = 2
        value = writer
        flag = true
    }

    constructor(useAutofill: Boolean, sink: ByteSink) {
        kind = 8
        flag = useAutofill
        value = sink
    }

    /**
     * Both arguments are ignored; value gets a fresh LockHolder, which setEnabledState
     * synchronizes through.
     */
    constructor(
        @Suppress("UNUSED_PARAMETER") source: DispatchSource,
        @Suppress("UNUSED_PARAMETER") options: OptionsHolder
    ) {
        kind = 0
        flag = false
        value = LockHolder(0)
    }

    /**
     * Kind 6; isRtl becomes the fallback for detectTextDirection.
     */
    constructor(heuristic: TextDirectionHeuristic, isRtl: Boolean) : this(6, heuristic) {
        flag = isRtl
    }

    constructor(behavior: BottomSheetBehavior<*>, isNestedScrolling: Boolean) {
        kind = 5
        value = behavior
        flag = isNestedScrolling
    }
}
