/*
 * Lets code read the payloads without knowing the callback's concrete type.
 */
package app.callback

/**
 * A sign-payloads request's callback that carries the payloads the dApp asked to sign.
 */
interface SignedPayloads {
    val payloads: Array<ByteArray>
}
