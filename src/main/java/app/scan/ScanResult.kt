package app.scan

/** A scan result: the device seen and the record it advertised. */
typealias ScanResult = android.bluetooth.le.ScanResult
