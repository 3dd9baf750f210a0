package app.dispatch

import access.AccessResult
import app.json.InstanceCreator
import android.hardware.camera2.CaptureRequest
import androidx.camera.core.impl.E_2
import androidx.camera.core.impl.M_2
import androidx.camera.core.impl.w_2
import construction.EnumCollectionFactory
import construction.FailingFactory
import imaging.RangeProfile
import java.util.EnumSet
import java.util.TreeSet
import java.util.UUID
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import types.TypeRef

@RunWith(RobolectricTestRunner::class)
class SurfaceImageReaderTest {
    private val sdr = RangeProfile(1, 8)
    private val hlg = RangeProfile(3, 10)
    private val hdr10 = RangeProfile(4, 10)

    @Test
    fun findBestRangeTakesFirstValidCandidateInOrder() {
        val allowed = hashSetOf(sdr, hlg, hdr10)
        assertEquals(hlg, SurfaceImageReader.findBestRange(RangeProfile(2, 10), linkedSetOf(sdr, hlg, hdr10), allowed))
        assertEquals(hdr10, SurfaceImageReader.findBestRange(RangeProfile(4, 0), linkedSetOf(sdr, hlg, hdr10), allowed))
        assertNull(SurfaceImageReader.findBestRange(RangeProfile(3, 10), linkedSetOf(hlg), hashSetOf(hdr10)))
        assertNull(SurfaceImageReader.findBestRange(sdr, linkedSetOf(sdr), allowed))
        assertFalse(SurfaceImageReader.isCompatible(RangeProfile(2, 8), hlg))
        assertThrows(IllegalArgumentException::class.java) {
            SurfaceImageReader.findBestRange(hlg, linkedSetOf(RangeProfile(2, 10)), allowed)
        }
    }

    @Test
    fun updateConstraintsNarrowsOrThrows() {
        val source = StreamMapWrapper(compat.RangeConstraintsSource(mapOf(hlg to setOf(hlg, sdr))))
        val set = hashSetOf<Any>(sdr, hdr10)
        SurfaceImageReader.updateConstraints(set, hlg, source)
        assertEquals(setOf(sdr), set)
        val unconstrained = hashSetOf<Any>(hdr10)
        SurfaceImageReader.updateConstraints(unconstrained, hdr10, source)
        assertEquals(setOf(hdr10), unconstrained)
        val clash = hashSetOf<Any>(hdr10)
        assertThrows(IllegalArgumentException::class.java) { SurfaceImageReader.updateConstraints(clash, hlg, source) }
        assertTrue(clash.isEmpty())
        assertThrows(IllegalArgumentException::class.java) { SurfaceImageReader.updateConstraints(HashSet<Any>(), hlg, source) }
    }

    @Test
    fun checkInstantiableNamesInterfaceBeforeAbstract() {
        assertTrue(SurfaceImageReader.checkInstantiable(Runnable::class.java)!!.startsWith("Interfaces can't"))
        assertTrue(SurfaceImageReader.checkInstantiable(Number::class.java)!!.startsWith("Abstract classes can't"))
        assertNull(SurfaceImageReader.checkInstantiable(String::class.java))
    }

    enum class Color { RED }
    class Plain { var made = true }
    class Hidden private constructor()
    class NeedsArg(val x: Int)

    private fun factory(filter: AccessResult, unsafe: Boolean = false, creators: Map<Any, Any> = emptyMap()) =
        SurfaceImageReader(creators, unsafe, listOf(filter))

    @Test
    fun getConstructorChoosesFactoryInOrder() {
        val allow = factory(AccessResult.ALLOW)
        val enumSet = allow.getConstructor(TypeRef.get(SurfaceImageReaderTest::class.java.getDeclaredField("colors").genericType))
        assertTrue(enumSet is EnumCollectionFactory && enumSet.createInstance() == EnumSet.noneOf(Color::class.java))
        assertTrue((allow.getConstructor(TypeRef.get(Plain::class.java)).createInstance() as Plain).made)
        assertTrue(allow.getConstructor(TypeRef.get(java.util.SortedSet::class.java)).createInstance() is TreeSet<*>)
        assertTrue(allow.getConstructor(TypeRef.get(List::class.java)).createInstance() is ArrayList<*>)
        assertEquals(1, (factory(AccessResult.BLOCK_ALL).getConstructor(TypeRef.get(Hidden::class.java)) as FailingFactory).kind)
        assertEquals(4, (allow.getConstructor(TypeRef.get(NeedsArg::class.java)) as FailingFactory).kind)
        assertEquals(3, (factory(AccessResult.BLOCK_ALL).getConstructor(TypeRef.get(NeedsArg::class.java)) as FailingFactory).kind)
        assertEquals(0, (allow.getConstructor(TypeRef.get(Number::class.java)) as FailingFactory).kind)
        val listType = SurfaceImageReaderTest::class.java.getDeclaredField("names").genericType
        val creators = mapOf<Any, Any>(listType to InstanceCreator { "for $it" }, List::class.java to InstanceCreator { "raw" })
        assertEquals("for $listType", factory(AccessResult.ALLOW, creators = creators).getConstructor(TypeRef.get(listType)).createInstance())
        assertEquals("raw", factory(AccessResult.ALLOW, creators = creators).getConstructor(TypeRef.get(List::class.java)).createInstance())
    }

    @JvmField
    val colors: EnumSet<Color>? = null
    val names: List<String>? = null

    class Observer : reactive.ResultObserver {
        val events = ArrayList<Any?>()
        override fun subscribe(cancelable: disposables.Cancelable) { events.add(cancelable) }
        override fun onSuccess(value: Any?) { events.add(value) }
        override fun onError(error: Throwable) { events.add(error) }
    }

    @Test
    fun failedSubscribeDisposesAndDropsLaterResults() {
        val observer = Observer()
        val reader = SurfaceImageReader(8).apply {
            delegate = observer
            payload = object : state.CameraCaptureState(1, 0) {
                override fun accept(value: Any?) {
                    throw IllegalStateException("refused")
                }
            }
        }
        var disposed = false
        reader.subscribe { disposed = true }
        reader.onSuccess("late")
        assertTrue(disposed)
        assertEquals(disposal.DisposedHandle.INSTANCE, observer.events[0])
        assertEquals("refused", (observer.events[1] as Throwable).message)
        assertEquals(2, observer.events.size)

        val ok = Observer()
        val passing = SurfaceImageReader(8).apply { delegate = ok; payload = state.CameraCaptureState(1, 0) }
        passing.onSuccess("value")
        assertEquals(listOf("value"), ok.events)
    }

    @Test
    fun pendingCallbacksRunInOrderAndNodesCommit() {
        val reader = SurfaceImageReader(0)
        val queue = reader.payload as vector.RequestType
        val ran = ArrayList<Int>()
        queue.add(fun() { ran.add(1); queue.add(fun() { ran.add(3) }) })
        queue.add(fun() { ran.add(2) })
        (reader.delegate as collection.SlotMap).set("node", true)
        reader.paused = true
        SurfaceImageReader.runPendingCallbacks(reader)
        assertEquals(listOf(1, 2), ran)
        assertEquals(0, queue.size)
        assertFalse(reader.paused)

        val owner = nodes.NodeTransactions()
        val tracked = (0 until 10).map { nodes.TrackedNode(owner) }
        val snapshots = tracked.map { nodes.NodeSnapshot(it) }
        tracked.forEachIndexed { i, node ->
            owner.updates.set(node, snapshots[i])
            (reader.delegate as collection.SlotMap).set(node, true)
        }
        SurfaceImageReader.commitNodes(reader)
        tracked.forEachIndexed { i, node -> assertSame(snapshots[i], node.committed) }
        assertEquals(0, (reader.delegate as collection.SlotMap).size())

        (reader.delegate as collection.SlotMap).set(nodes.TrackedNode(owner), true)
        assertThrows(IllegalStateException::class.java) { SurfaceImageReader.commitNodes(reader) }
    }

    @Test
    fun crossingAndToString() {
        fun layout(start: Int, end: Int) = SurfaceImageReader(true, selection.SelectionAnchor(0), layoutinfo.SelectableLayout(start, end))
        assertEquals(selection.CrossStatus.NOT_CROSSED, layout(3, 7).crossing)
        assertEquals(selection.CrossStatus.CROSSED, layout(7, 3).crossing)
        assertEquals(selection.CrossStatus.COLLAPSED, layout(4, 4).crossing)
        val uuid = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")
        assertEquals("[uuid='180d', hexValue=0aff]", SurfaceImageReader(uuid, byteArrayOf(10, -1), true).toString())
        assertEquals("[uuid='180d']", SurfaceImageReader(uuid, byteArrayOf(10), false).toString())
    }

    @Test
    fun removeAndClearOnlyClearsTrackedRequests() {
        val tracker = SurfaceImageReader(5)
        var cleared = 0
        val request = requests.Request { cleared++ }
        @Suppress("UNCHECKED_CAST")
        (tracker.payload as ArrayList<Any>).add(request)
        assertTrue(tracker.removeAndClear(request))
        assertFalse(tracker.removeAndClear(request))
        assertTrue(tracker.removeAndClear(null))
        assertEquals(1, cleared)
        assertTrue(tracker.toString().endsWith("{numRequests=0, isPaused=false}"))
    }

    @Test
    fun dispatchCallbacksDrainsListenersAddedWhileRunning() {
        val reader = SurfaceImageReader(7)
        val order = ArrayList<String>()
        reader.dispatchCallbacks(null)
        reader.addCallback { order.add("a"); reader.addCallback { order.add("c") } }
        reader.addCallback { order.add("b") }
        reader.dispatchCallbacks(null)
        assertEquals(listOf("a", "b", "c"), order)
        assertFalse(reader.paused)
    }

    @Test
    fun receiverUnregistersOnlyWhileRegistered() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val reader = SurfaceImageReader(context, android.os.Handler(context.mainLooper)) {}
        reader.unregisterReceiver2()
        context.registerReceiver(reader.payload as receivers.ReceiverBridge, android.content.IntentFilter("noisy"))
        reader.paused = true
        reader.unregisterReceiver2()
        reader.unregisterReceiver2()
        assertFalse(reader.paused)
    }

    @Test
    fun isFlaggedAtUsesFirstMatchingChange() {
        val reader = SurfaceImageReader(8)
        reader.payload = state.InputFrame(arrayListOf(input.TouchChange(1, false), input.TouchChange(1, true), input.TouchChange(2, true)))
        assertFalse(reader.isFlaggedAt(1))
        assertTrue(reader.isFlaggedAt(2))
        assertFalse(reader.isFlaggedAt(3))
    }
}

@RunWith(RobolectricTestRunner::class)
class SmallDispatchClassesTest {
    @Test
    fun featureSettingsEqualOnBothFields() {
        assertEquals(FeatureSettings(1, 10), FeatureSettings(1, 10))
        assertEquals(FeatureSettings(1, 10).hashCode(), FeatureSettings(1, 10).hashCode())
        assertNotEquals(FeatureSettings(1, 10), FeatureSettings(1, 8))
        assertNotEquals(FeatureSettings(2, 10), FeatureSettings(1, 10))
        assertEquals("FeatureSettings{cameraMode=1, requiredMaxBitDepth=10}", FeatureSettings(1, 10).toString())
    }

    @Test
    fun deferredTaskKindChoosesRefreshOrApply() {
        val controls = CameraControls()
        val state = ControlState()
        controls.stateHolder.delegate = state
        DeferredTask(controls, 0).run()
        assertEquals(1, controls.refreshCount)
        assertNull(controls.applied)
        DeferredTask(controls, 1).run()
        assertSame(state, controls.applied)
    }

    private fun zslValue(mode: Int, quirk: Boolean): Any? {
        quirks.DeviceQuirks.registry.quirks.clear()
        if (quirk) quirks.DeviceQuirks.registry.quirks.add(quirks.ZslQuirk())
        val options = M_2.b().apply { f(E_2.e, mode) }
        val builder = w_2()
        ZslOptionApplier.INSTANCE.applyOptions(E_2(options), builder)
        return builder.a.d0(capture.CaptureOptions.keyOption(CaptureRequest.CONTROL_ENABLE_ZSL), null)
    }

    @Test
    fun zslKeySetOnlyForKnownModesWithQuirk() {
        assertEquals(true, zslValue(0, true))
        assertEquals(false, zslValue(1, true))
        assertNull(zslValue(2, true))
        assertNull(zslValue(0, false))
        quirks.DeviceQuirks.registry.quirks.clear()
    }
}
