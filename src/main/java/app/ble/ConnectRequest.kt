/*
 * Holds the client a connection request goes through; the client's cache map is what
 * DeviceConnection.Session copies on update.
 */
package app.ble

/** A request to connect to a device through its client. */
class ConnectRequest(@JvmField val client: Client) {
    /** The BLE client: its current connection ([e]) and its cache of read values. */
    class Client {
        @JvmField
        var e: Any? = null

        @JvmField
        val cache = Cache()
    }

    class Cache {
        @JvmField
        val map = HashMap<Any?, Any?>()
    }
}
