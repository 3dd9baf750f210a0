// Stand-in for the wallet-adapter library's scenario configuration: the limits of one session.
package scenario

open class SessionConfig(
    @JvmField val maxPendingRequests: Int,
    @JvmField val maxQueueSize: Int,
    @JvmField val noConnectionTimeoutMs: Long,
    @JvmField val supportedFeatures: Array<String>
)
