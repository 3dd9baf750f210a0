// Stand-in for the biometric library's authentication result: the cipher the user unlocked.
package auth

import javax.crypto.Cipher

class BiometricResult(val cipher: Cipher?)
