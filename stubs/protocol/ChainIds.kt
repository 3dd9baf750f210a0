// Stand-in for the wallet-adapter library's chain identifiers: a CAIP-2 style "namespace:reference" id or a legacy cluster name.
package protocol

import java.util.regex.Pattern

object ChainIds {
    @JvmField
    val CHAIN_PATTERN: Pattern =
        Pattern.compile("^([-a-z0-9]{3,8}:[-_a-zA-Z0-9]{1,32}|mainnet-beta|testnet|devnet)$")
}
