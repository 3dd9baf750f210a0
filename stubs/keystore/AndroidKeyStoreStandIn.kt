// Stand-in for the device's Android key store: an "AndroidKeyStore" provider keeping AES keys in memory, for hosts that have none.
package keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "In-memory stand-in for the Android key store") {

    init {
        putService(object : Service(this, "KeyStore", "AndroidKeyStore", Store::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = Store()
        })
        putService(object : Service(this, "KeyGenerator", "AES", Generator::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = Generator()
        })
    }

    private class Entry(val key: SecretKey, val created: Date)

    /** The key store: aliases to secret keys. A missing alias reads as null and deletes as a no-op. */
    class Store : KeyStoreSpi() {
        /**
         * Ignores both arguments, whereas the platform key store throws IllegalArgumentException
         * when given an input stream.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}

        override fun engineStore(stream: OutputStream?, password: CharArray?) {
            throw UnsupportedOperationException("Can not serialize AndroidKeyStore to OutputStream")
        }

        /**
         * Returns the key with readable raw bytes, whereas a platform store key keeps its material
         * inside and gives null from getEncoded.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.key

        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null

        override fun engineGetCertificate(alias: String): Certificate? = null

        override fun engineGetCreationDate(alias: String): Date? = entries[alias]?.created

        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            if (key !is SecretKey) {
                throw java.security.KeyStoreException("Only secret keys are supported")
            }
            entries[alias] = Entry(key, Date())
        }

        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) {
            throw java.security.KeyStoreException("Operation not supported because key encoding is unknown")
        }

        override fun engineSetCertificateEntry(alias: String, cert: Certificate) {
            throw java.security.KeyStoreException("Certificates are not supported")
        }

        override fun engineDeleteEntry(alias: String) {
            entries.remove(alias)
        }

        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(entries.keys.toList())

        override fun engineContainsAlias(alias: String): Boolean = entries.containsKey(alias)

        override fun engineSize(): Int = entries.size

        override fun engineIsKeyEntry(alias: String): Boolean = entries.containsKey(alias)

        override fun engineIsCertificateEntry(alias: String): Boolean = false

        override fun engineGetCertificateAlias(cert: Certificate): String? = null
    }

    /** AES key generation: needs a KeyGenParameterSpec; the new key is stored under the spec's alias. */
    class Generator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random: SecureRandom? = null

        override fun engineInit(random: SecureRandom?) {
            throw UnsupportedOperationException("Cannot initialize without a KeyGenParameterSpec parameter")
        }

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            if (params !is KeyGenParameterSpec) {
                throw InvalidAlgorithmParameterException("Cannot initialize without a KeyGenParameterSpec parameter")
            }
            // An unset size means 256 bits here, whereas the platform AES generator defaults to
            // 128.
            val size = if (params.keySize == -1) 256 else params.keySize
            if (size != 128 && size != 192 && size != 256) {
                throw InvalidAlgorithmParameterException("Unsupported key size: $size")
            }
            // Purposes, block modes and authentication settings go unchecked and unenforced here,
            // unlike the platform.
            spec = params
            this.random = random
        }

        override fun engineInit(keysize: Int, random: SecureRandom?) {
            throw UnsupportedOperationException("Cannot initialize without a KeyGenParameterSpec parameter")
        }

        override fun engineGenerateKey(): SecretKey {
            val params = spec ?: throw IllegalStateException("Not initialized")
            val size = if (params.keySize == -1) 256 else params.keySize
            val bytes = ByteArray(size / 8)
            (random ?: SecureRandom()).nextBytes(bytes)
            val key = SecretKeySpec(bytes, "AES")
            entries[params.keystoreAlias] = Entry(key, Date())
            return key
        }
    }

    companion object {
        /**
         * Keys live only in this process's memory and vanish when it ends, whereas the platform
         * store keeps them across restarts.
         */
        private val entries = ConcurrentHashMap<String, Entry>()

        /**
         * Adds the stand-in when the host has no "AndroidKeyStore" provider (or only a stand-in
         * loaded by another class loader); a real provider is left in place.
         */
        @JvmStatic
        @Synchronized
        fun install() {
            val existing = Security.getProvider("AndroidKeyStore")
            if (existing != null) {
                if (existing.javaClass == AndroidKeyStoreStandIn::class.java ||
                    existing.javaClass.name != AndroidKeyStoreStandIn::class.java.name
                ) {
                    return
                }
                Security.removeProvider("AndroidKeyStore")
            }
            Security.addProvider(AndroidKeyStoreStandIn())
        }
    }
}
