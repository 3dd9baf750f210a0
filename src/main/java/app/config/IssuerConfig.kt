package app.config

/**
 * How the session's auth repository issues auth tokens: the issuer's name, how many tokens it
 * keeps and how long a token stays valid.
 */
class IssuerConfig(
    val name: String = "wallet",
    val maxOutstandingTokens: Int = 50,
    val tokenLifetimeMillis: Long = 30L * 24 * 60 * 60 * 1000
)
