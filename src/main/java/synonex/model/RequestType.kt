/*
 * Gives each request kind one fixed string, the only state the enum carries.
 */
package synonex.model

/**
 * The requestType value of each event sent to Dart on the main event channel.
 */
enum class RequestType(val value: String) {
    REQUEST_AUTHORISE("authorise"),
    REQUEST_REAUTHORISE("reauthorise"),
    REQUEST_PROCESS_AUTHORISATION("processAuthorisation"),
    REQUEST_SIGN_TRANSACTIONS("signTransactions"),
    REQUEST_SIGN_AND_SEND_TRANSACTIONS("signAndSendTransactions"),
    REQUEST_SIGN_MESSAGES("signMessages"),
    REQUEST_PROCESS_SIGNED_PAYLOADS("processSignedPayloads"),
    REQUEST_PROCESS_SIGN_AND_SEND_TRANSACTIONS("processSignAndSendTransactions"),
    REQUEST_SESSION_CLOSED("sessionClosed");

    /**
     * value(), wireValue() and methodName() all return that same string, so REQUEST_SESSION_CLOSED
     * yields "sessionClosed" from each.
     */
    fun value(): String = value

    fun wireValue(): String = value

    fun methodName(): String = value
}
