/*
 * Links a device connection to a session that snapshots its client's cache.
 */
package app.ble

/** The connection to one device, and its session over the client's cache. */
class DeviceConnection(@JvmField val session: Session) {
    /**
     * Volatile so a device id set on one thread is seen on others.
     */
    @Volatile
    @JvmField
    var deviceId: String? = null

    /** Publishes the owner's cached values when they have changed since the last update. */
    class Session(@JvmField val owner: ConnectRequest.Client) {
        @JvmField
        var changed = false

        /** The cached values as of the last update that found them changed. */
        var values: Map<Any?, Any?> = emptyMap()
            private set

        /**
         * Copies the cache only while changed is set, then clears the flag; later cache changes
         * stay out of values until the flag is set again.
         */
        fun update() {
            if (changed) {
                values = HashMap(owner.cache.map)
                changed = false
            }
        }
    }
}
