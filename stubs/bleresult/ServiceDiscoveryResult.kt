// Stand-in for the BLE plug-in's service discovery result: the services found.
package bleresult

import android.bluetooth.BluetoothGattService

class ServiceDiscoveryResult(val services: List<BluetoothGattService>)
