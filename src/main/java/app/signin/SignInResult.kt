/*
 * Formats its three byte arrays as unwrapped Base64 in toString, so logs show their contents on
 * one line instead of array identities. It is not a data class, so two results are equal only when
 * they are the same object.
 */
package app.signin

import android.util.Base64

/**
 * The sign-in result Dart gives with an approved authorization: the signing address, the signed
 * message and its signature.
 */
class SignInResult(
    val address: ByteArray,
    val signedMessage: ByteArray,
    val signature: ByteArray,
    val signatureType: String?
) {
    override fun toString(): String =
        "SignInResult(address=${Base64.encodeToString(address, Base64.NO_WRAP)}, " +
            "signedMessage=${Base64.encodeToString(signedMessage, Base64.NO_WRAP)}, " +
            "signature=${Base64.encodeToString(signature, Base64.NO_WRAP)}, signatureType=$signatureType)"
}
