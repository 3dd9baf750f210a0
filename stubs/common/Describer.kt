// Stand-in for the wallet-adapter library's request description used in log lines.
package common

import wallet.SignMessagesRequest

object Describer {
    fun describe(request: SignMessagesRequest): String =
        "identityUri: ${request.identityUri} identityName: ${request.identityName} " +
            "iconRelativeUri: ${request.iconRelativeUri} authorizationScope: ${String(request.authorizationScope, Charsets.UTF_8)} " +
            "payloads: ${request.request.payloads.size} chain: ${request.chain}"
}
