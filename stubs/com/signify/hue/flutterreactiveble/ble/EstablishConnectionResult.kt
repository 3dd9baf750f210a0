// Stand-in for the BLE plug-in's connection outcome: a connection to the device's GATT server, or
// the reason it failed.
package com.signify.hue.flutterreactiveble.ble

import android.bluetooth.BluetoothGatt

sealed class EstablishConnectionResult(val deviceId: String)

class EstablishedConnection(deviceId: String, val gatt: BluetoothGatt) : EstablishConnectionResult(deviceId)

class EstablishConnectionFailure(deviceId: String, val errorMessage: String) : EstablishConnectionResult(deviceId)
