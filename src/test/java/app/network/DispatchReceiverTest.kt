/*
 * Exercises DispatchReceiver, a broadcast receiver built from a number and a listener. The tests
 * set Robolectric's active network, or put a Bluetooth state extra on an intent, and then call
 * onReceive by hand. In the network tests the intent carries nothing, so any state change seen
 * must come from the shadowed ConnectivityManager.
 */
package app.network

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import app.network.receiver.*
import bluetooth.BluetoothAdapterState
import network.NetworkCallbackHandler
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class DispatchReceiverTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Replaces the active network info. The info is always marked available, and it is connected
     * unless connected is false.
     */
    private fun network(type: Int, subtype: Int = 0, connected: Boolean = true) = shadowOf(cm).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(null, type, subtype, true, if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)
    )

    @Test
    fun networkTypes() {
        val types = mutableListOf<Int>()
        val receiver = DispatchReceiver(1, NetworkCallbackHandler { types += it })
        network(ConnectivityManager.TYPE_WIFI)
        receiver.onReceive(context, Intent())
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE)
        receiver.onReceive(context, Intent())
        network(ConnectivityManager.TYPE_WIFI, connected = false)
        receiver.onReceive(context, Intent())
        // Wi-Fi gives 2, mobile EDGE gives 3, and a disconnected network gives 1.
        assertEquals(listOf(2, 3, 1), types)
    }

    /**
     * A fake request whose events string records clear and begin calls in order.
     */
    class Request(val complete: Boolean = false) : TrackedRequest {
        var events = ""
        override fun isComplete() = complete
        override fun isCancelled() = false
        override fun clear() { events += "clear," }
        override fun begin() { events += "begin" }
    }

    @Test
    fun reconnectRestartsUnfinishedRequests() {
        val tracker = RequestTracker()
        val done = Request(complete = true)
        val open = Request()
        tracker.requests += listOf(done, open)
        val receiver = DispatchReceiver(0, ConnectivityMonitor(RequestState(Any(), tracker)))
        network(ConnectivityManager.TYPE_WIFI)
        receiver.onReceive(context, Intent())
        // A second broadcast while still connected restarts nothing again.
        receiver.onReceive(context, Intent())
        // The complete request is untouched; the open one is cleared and begun exactly once.
        assertEquals("" to "clear,begin", done.events to open.events)
        tracker.isPaused = true
        network(ConnectivityManager.TYPE_WIFI, connected = false)
        receiver.onReceive(context, Intent())
        network(ConnectivityManager.TYPE_WIFI)
        receiver.onReceive(context, Intent())
        // While the tracker is paused, a reconnect puts the unfinished request into pending
        // instead of beginning it.
        assertEquals(listOf(open), tracker.pending)
    }

    @Test
    fun bluetoothAdapterStates() {
        val states = mutableListOf<BluetoothAdapterState>()
        val receiver = DispatchReceiver(5, listener.BluetoothStateListener { states += it })
        for (state in listOf(BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_TURNING_OFF, 42)) {
            receiver.onReceive(context, Intent().putExtra(BluetoothAdapter.EXTRA_STATE, state))
        }
        // An unknown state value such as 42 is reported as off.
        assertEquals(listOf(BluetoothAdapterState.turningOn, BluetoothAdapterState.turningOff, BluetoothAdapterState.off), states)
    }
}
