/*
 * Checks network connectivity and holds the request state whose requests are restarted once
 * connected again. checkConnected leans toward connected. A missing ConnectivityManager, or a
 * SecurityException when the permission is lacking, both count as connected. Only a missing or
 * disconnected active network counts as not connected.
 */
package app.network.receiver

import android.content.Context
import android.net.ConnectivityManager

/** Watches connectivity for the requests in [requestState], restarting them once connected again. */
class ConnectivityMonitor(val requestState: RequestState) {
    var isConnected = false

    companion object {
        /** A device whose state cannot be read counts as connected. */
        @Suppress("DEPRECATION")
        fun checkConnected(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return true
            return try {
                // Uses the deprecated NetworkInfo API, hence the suppression above.
                cm.activeNetworkInfo?.isConnected == true
            } catch (e: SecurityException) {
                true
            }
        }
    }
}

/** The requests under [lock]: the tracker that runs them. */
class RequestState(val lock: Any, val tracker: RequestTracker)

/** All requests in [requests]; while [isPaused], restarted ones wait in [pending]. */
class RequestTracker {
    /**
     * Insertion-ordered, so requests are visited in the order they were added.
     */
    val requests: MutableSet<TrackedRequest> = LinkedHashSet()
    var isPaused = false
    val pending: MutableList<TrackedRequest> = ArrayList()
}

/**
 * The calls a tracker can make on each request it holds.
 */
interface TrackedRequest {
    fun isComplete(): Boolean

    fun isCancelled(): Boolean

    fun clear()

    fun begin()
}
