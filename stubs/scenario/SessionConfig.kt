// Stand-in for the wallet-adapter library's scenario configuration: the no-connection time-out of one session.
package scenario

open class SessionConfig(
    @JvmField val noConnectionTimeoutMs: Long
)
