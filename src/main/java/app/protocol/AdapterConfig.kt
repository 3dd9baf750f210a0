package app.protocol

import scenario.SessionConfig

/**
 * A session's limits, as the handler gives them; of these only the no-connection time-out is
 * served here.
 */
class AdapterConfig(
    maxPendingRequests: Int,
    maxQueueSize: Int,
    protocolArgs: Array<Any>,
    timeoutMillis: Long,
    supportedFeatures: Array<String>
) : SessionConfig(timeoutMillis)
