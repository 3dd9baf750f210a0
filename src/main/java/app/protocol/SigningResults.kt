/*
 * Defines the result and error types of signing requests and the two futures that accept them. A
 * sign-transactions or sign-messages request completes with SignedPayloadsResult or an error, and
 * sign-and-send completes with SignaturesResult or an error. InvalidPayloadsError always carries
 * the same fixed message, so which payloads failed is read from valid.
 */
package app.protocol

/** The signed payloads that complete a sign-transactions or sign-messages request. */
class SignedPayloadsResult(val signedPayloads: Array<ByteArray>)

/** The transaction signatures that complete a sign-and-send-transactions request. */
class SignaturesResult(val signatures: Array<ByteArray>)

/** Fails a signing request; valid holds one flag per payload, false for each invalid one. */
class InvalidPayloadsError(val valid: BooleanArray) : Exception("One or more invalid payloads provided")

interface SignedPayloadsFuture {
    fun completeWithSignedPayloads(result: SignedPayloadsResult)
    fun completeWithError(error: Exception)
}

interface SignAndSendFuture {
    fun completeWithSignatures(result: SignaturesResult)
    fun completeWithError(error: Exception)
}
