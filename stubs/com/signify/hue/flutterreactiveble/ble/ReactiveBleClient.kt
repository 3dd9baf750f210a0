// Stand-in for the BLE plug-in's client: writes a characteristic on an established connection.
package com.signify.hue.flutterreactiveble.ble

import android.bluetooth.BluetoothGattCharacteristic
import emitter.ResultEmitter

class ReactiveBleClient {
    companion object {
        /** Writes [value] to [characteristic] and emits the written bytes, or the failure. */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun u(
            emitter: ResultEmitter,
            connection: EstablishConnectionResult,
            value: ByteArray,
            deviceId: String,
            characteristic: BluetoothGattCharacteristic
        ): Any = when (connection) {
            is EstablishedConnection -> {
                characteristic.value = value
                if (connection.gatt.writeCharacteristic(characteristic)) {
                    emitter.onSuccess(value)
                } else {
                    emitter.onError(IllegalStateException("Writing ${characteristic.uuid} on $deviceId failed"))
                }
            }
            is EstablishConnectionFailure -> emitter.onError(IllegalStateException(connection.errorMessage))
        }
    }
}
