// Stand-in for the wallet-adapter library's request description used in log lines.
package common

import app.util.SigningCodec
import wallet.SignMessagesRequest

object Describer {
    fun describe(request: SignMessagesRequest): String = SigningCodec.describeRequest(request.request)
}
