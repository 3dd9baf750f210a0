// Stand-in for the Bluetooth plug-in's listener of adapter state changes.
package listener

import bluetooth.BluetoothAdapterState

fun interface BluetoothStateListener {
    fun onStateChanged(state: BluetoothAdapterState)
}
