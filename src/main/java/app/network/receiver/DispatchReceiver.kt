/*
 * Routes each broadcast to a handler chosen by an integer kind fixed at construction, casting
 * target to the type that kind expects. Network broadcasts are reduced to a coarse network-type
 * code for a NetworkCallbackHandler. Connectivity broadcasts update a ConnectivityMonitor and
 * restart its tracked requests on reconnection. Intent, lifecycle and receiver kinds forward the
 * intent, a flush or a parsed result, and any other kind is treated as a Bluetooth adapter state
 * change. A target whose type does not match its kind fails with a ClassCastException on the first
 * broadcast.
 */
package app.network.receiver

import network.AndroidVersion
import network.NetworkCallbackHandler
import network.TelephonyStateCallback
import intents.IntentHandler
import util.CollectionUtil
import broadcast.IntentParser
import broadcast.ReceiverCallback
import lifecycle.LifecycleHandler
import bluetooth.BluetoothAdapterState
import logging.Logger2
import listener.BluetoothStateListener
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.util.Log

class DispatchReceiver(
    val kind:Int,
    val target:Any,
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            K_NETWORK -> {

                // Yields UNKNOWN when the connectivity service is missing or refuses access, NONE
                // when nothing is connected, and otherwise a code chosen by transport and, for
                // mobile, by radio subtype.
                val type = run {
                    @Suppress("DEPRECATION")
                    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as android.net.ConnectivityManager?
                    if (cm == null) return@run NETWORK_TYPE_UNKNOWN

                    // Reading the active network info throws SecurityException without the
                    // network-state permission; that case reports UNKNOWN instead of crashing the
                    // receiver.
                    val activeInfo = try {
                        cm.activeNetworkInfo
                    } catch (e: SecurityException) {
                        return@run NETWORK_TYPE_UNKNOWN
                    }

                    if (activeInfo == null || !activeInfo.isConnected) {
                        return@run NETWORK_TYPE_NONE
                    }
                    when (activeInfo.type) {
                        android.net.ConnectivityManager.TYPE_MOBILE,
                        android.net.ConnectivityManager.TYPE_MOBILE_DUN,
                        android.net.ConnectivityManager.TYPE_MOBILE_HIPRI,
                        -> when (activeInfo.subtype) {
                            TelephonyManager.NETWORK_TYPE_GPRS,
                            TelephonyManager.NETWORK_TYPE_EDGE, -> NETWORK_TYPE_2G
                            TelephonyManager.NETWORK_TYPE_HSDPA,
                            TelephonyManager.NETWORK_TYPE_HSPA,
                            TelephonyManager.NETWORK_TYPE_HSPAP,
                            TelephonyManager.NETWORK_TYPE_UMTS,
                            TelephonyManager.NETWORK_TYPE_HSUPA,
                            TelephonyManager.NETWORK_TYPE_CDMA,
                            TelephonyManager.NETWORK_TYPE_EVDO_0,
                            TelephonyManager.NETWORK_TYPE_EVDO_A,
                            TelephonyManager.NETWORK_TYPE_EVDO_B,
                            TelephonyManager.NETWORK_TYPE_1xRTT,
                            TelephonyManager.NETWORK_TYPE_IDEN,
                            TelephonyManager.NETWORK_TYPE_EHRPD,
                            TelephonyManager.NETWORK_TYPE_TD_SCDMA, -> NETWORK_TYPE_3G

                            TelephonyManager.NETWORK_TYPE_LTE -> NETWORK_TYPE_4G

                            TelephonyManager.NETWORK_TYPE_IWLAN -> NETWORK_TYPE_WIFI

                            // NR counts as 5G only on API 29 and above; below that it becomes
                            // UNKNOWN rather than CELLULAR_UNKNOWN.
                            TelephonyManager.NETWORK_TYPE_NR ->
                                if (AndroidVersion.SDK_INT >= 29) NETWORK_TYPE_5G else NETWORK_TYPE_UNKNOWN

                            else -> NETWORK_TYPE_CELLULAR_UNKNOWN
                        }

                        android.net.ConnectivityManager.TYPE_WIFI -> NETWORK_TYPE_WIFI
                        // WiMAX is grouped with 4G, so on API 31 and above it also takes the
                        // telephony path below.
                        android.net.ConnectivityManager.TYPE_WIMAX -> NETWORK_TYPE_4G
                        android.net.ConnectivityManager.TYPE_ETHERNET -> NETWORK_TYPE_ETHERNET
                        else -> NETWORK_TYPE_OTHER
                    }
                }

                val observer = target as NetworkCallbackHandler
                // Only 4G on API 31 and above takes this path; every other type, and 4G on older
                // releases, is dispatched directly in the else branch.
                if (AndroidVersion.SDK_INT >= 31 && type == NETWORK_TYPE_4G) {
                    // A 4G result is refined through a telephony callback
                    try {
                        val tm = context.getSystemService(Context.TELEPHONY_SERVICE)
                            as TelephonyManager
                        val nrCallback = TelephonyStateCallback(observer)
                        tm.registerTelephonyCallback(context.mainExecutor, nrCallback)
                        tm.unregisterTelephonyCallback(nrCallback)
                    } catch (e: RuntimeException) {
                        // If the telephony service cast or the callback registration throws, the
                        // observer still receives the plain 4G code.
                        NetworkCallbackHandler.dispatch(NETWORK_TYPE_4G, observer)
                    }
                } else {
                    NetworkCallbackHandler.dispatch(type, observer)
                }
            }

            K_CONNECTIVITY -> {

                val monitor = target as ConnectivityMonitor
                // The previous flag is kept so that only real transitions do work; repeated
                // broadcasts with an unchanged state are ignored.
                val wasConnected = monitor.isConnected
                monitor.isConnected = ConnectivityMonitor.checkConnected(context)

                if (wasConnected != monitor.isConnected) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(
                            TAG, "connectivity changed, " +
                                    "isConnected: ${monitor.isConnected}",
                        )
                    }

                    monitor.requestState.also { state ->
                        if (monitor.isConnected) {
                            synchronized(state.lock) {
                                for (request in CollectionUtil.snapshot(state.tracker.requests)) {
                                    // Finished and cancelled requests are left alone; every other
                                    // one is cleared before it is restarted or queued, all while
                                    // state.lock is held.
                                    if (request.isComplete() || request.isCancelled()) {
                                        continue
                                    }
                                    request.clear()

                                    // While the tracker is paused, cleared requests wait in
                                    // pending instead of starting at once.
                                    if (!state.tracker.isPaused) {
                                        request.begin()
                                    } else {
                                        state.tracker.pending.add(request)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            K_INTENT -> {
                (target as IntentHandler).handle(intent)
            }

            K_LIFECYCLE -> {
                (target as LifecycleHandler).flush()
            }

            K_RECEIVER -> {
                // isInitialStickyBroadcast is true for the sticky broadcast replayed at
                // registration, so only broadcasts sent after registration reach the callback.
                if (!isInitialStickyBroadcast) {
                    val receiver = target as ReceiverCallback
                    receiver.deliver(
                        IntentParser.parse(context, intent, receiver.action, receiver.category),
                    )
                }
            }

            else -> {
                // Any kind not listed above is handled as a Bluetooth adapter broadcast; a missing
                // EXTRA_STATE, read as -1, or an unknown value is reported as off.
                val state =
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                        BluetoothAdapter.STATE_ON -> BluetoothAdapterState.on
                        BluetoothAdapter.STATE_TURNING_ON -> BluetoothAdapterState.turningOn
                        BluetoothAdapter.STATE_OFF -> BluetoothAdapterState.off
                        BluetoothAdapter.STATE_TURNING_OFF -> BluetoothAdapterState.turningOff
                        else -> BluetoothAdapterState.off
                    }

                Logger2.log("Adapter state changed: %s", state)

                (target as BluetoothStateListener).onStateChanged(state)
            }
        }
    }

    companion object {
        private const val TAG = "ConnectivityMonitor"

        /**
         * Kind codes matched in onReceive; any other value selects the Bluetooth branch.
         */
        private const val K_CONNECTIVITY = 0
        private const val K_NETWORK = 1
        private const val K_INTENT = 2
        private const val K_RECEIVER = 3
        private const val K_LIFECYCLE = 4

        /**
         * Network-type codes passed to NetworkCallbackHandler.dispatch; 5G is numbered 9, after
         * OTHER, so the codes are not ordered by speed.
         */
        private const val NETWORK_TYPE_UNKNOWN = 0
        private const val NETWORK_TYPE_NONE = 1
        private const val NETWORK_TYPE_WIFI = 2
        private const val NETWORK_TYPE_2G = 3
        private const val NETWORK_TYPE_3G = 4
        private const val NETWORK_TYPE_4G = 5
        private const val NETWORK_TYPE_CELLULAR_UNKNOWN = 6
        private const val NETWORK_TYPE_ETHERNET = 7
        private const val NETWORK_TYPE_OTHER = 8
        private const val NETWORK_TYPE_5G = 9
    }
}
