/*
 * Chooses in SecureStorage.cipher between a fresh IV and the stored one.
 */
package app.ble.callbacks

enum class CipherMode {
    Encrypt,
    Decrypt,
}
