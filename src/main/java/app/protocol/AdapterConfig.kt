package app.protocol

import scenario.SessionConfig

/**
 * A session's limits: pending requests, queue size, the protocol arguments, the no-connection
 * time-out and the features the wallet supports.
 */
class AdapterConfig(
    maxPendingRequests: Int,
    maxQueueSize: Int,
    val protocolArgs: Array<Any>,
    timeoutMillis: Long,
    supportedFeatures: Array<String>
) : SessionConfig(maxPendingRequests, maxQueueSize, timeoutMillis, supportedFeatures)
