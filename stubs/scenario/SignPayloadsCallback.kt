// Stand-in for the wallet-adapter library's sign-payloads completion: the payloads to sign and the callback that answers them.
package scenario

import protocol.BooleanCallback

interface SignPayloadsCallback : BooleanCallback {
    val payloads: Array<ByteArray>
}
