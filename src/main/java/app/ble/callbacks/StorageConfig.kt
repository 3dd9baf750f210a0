package app.ble.callbacks

import javax.crypto.SecretKey

/** The key that a stored entry is encrypted under. */
class StorageConfig(val key: SecretKey)
