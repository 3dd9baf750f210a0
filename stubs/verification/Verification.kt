// Stand-in for the wallet-adapter library's client-trust check: whether the calling app may speak for the identity URI a dApp names.
package verification

import android.content.pm.PackageManager
import android.net.Uri
import app.association.AssociationUri
import app.association.RemoteAssociation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

enum class AssociationType {
    LOCAL, REMOTE;

    fun asString(): String = name.lowercase()

    fun wireValue(): String = name.lowercase()
}

/** What an auth token issued to this caller is bound to. */
class AuthorizationScope(val value: String)

sealed class VerificationResult(val authorizationScope: AuthorizationScope)

/** The calling app is the identity's own app: tokens are bound to the identity URI. */
class VerifiedResult(scope: AuthorizationScope) : VerificationResult(scope)

/** Nothing can tell: tokens are bound to the calling package, if any. */
class UnverifiableResult(scope: AuthorizationScope) : VerificationResult(scope)

/** The calling app is not the identity's app. */
class FailedResult(scope: AuthorizationScope) : VerificationResult(scope)

class AuthRequest(
    scope: CoroutineScope,
    packageManager: PackageManager,
    private val fromPackageName: String?,
    association: AssociationUri
) {
    val associationType: AssociationType =
        if (association is RemoteAssociation) AssociationType.REMOTE else AssociationType.LOCAL

    val defaultResult: VerificationResult = UnverifiableResult(AuthorizationScope(fromPackageName ?: ""))

    /**
     * The identity URI's host, reversed into package form (https://app.example.com gives
     * com.example.app), must be the calling package or its prefix.
     */
    fun check(identityUri: Uri?): VerificationResult {
        val host = identityUri?.takeIf { it.scheme == "https" }?.host
        if (fromPackageName == null || host == null) return defaultResult
        val reversed = host.split('.').filter { it != "www" }.reversed().joinToString(".")
        return if (fromPackageName == reversed || fromPackageName.startsWith("$reversed.")) {
            VerifiedResult(AuthorizationScope(identityUri.toString()))
        } else {
            FailedResult(AuthorizationScope(fromPackageName))
        }
    }

    /** With no calling package there is nobody to answer: the result never arrives. */
    fun verify(identityUri: Uri?): Deferred<VerificationResult> {
        val deferred = CompletableDeferred<VerificationResult>(parent = null)
        if (fromPackageName != null) deferred.complete(check(identityUri))
        return deferred
    }
}
