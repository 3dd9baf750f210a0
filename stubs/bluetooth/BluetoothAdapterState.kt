// Stand-in for the Bluetooth plug-in's adapter states.
package bluetooth

@Suppress("EnumEntryName")
enum class BluetoothAdapterState {
    on,
    turningOn,
    off,
    turningOff,
}
