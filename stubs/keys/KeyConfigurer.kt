// Stand-in for the caller's key-spec configuration: adjusts the key generation spec before the key is made.
package keys

import android.security.keystore.KeyGenParameterSpec

fun interface KeyConfigurer {
    fun invoke(builder: KeyGenParameterSpec.Builder)
}
