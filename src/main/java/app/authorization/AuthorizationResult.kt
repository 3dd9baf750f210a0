/*
 * Holds what an authorization was given to and for, as values set once at construction.
 */
package app.authorization

import android.net.Uri
import app.dispatch.PendingRequestState

/** The dApp identity an authorization was given to. */
class IdentityInfo(val name: String?, val uri: Uri?, val iconUri: Uri?)

/**
 * A session's current authorization: the dApp identity, its authorized accounts, its chain and
 * the authorization scope the token is bound to.
 */
open class AuthorizationResult(
    val info: IdentityInfo,
    private val accountList: Array<PendingRequestState>,
    val chain: String,
    val scope: ByteArray
) {
    /**
     * Returns the array itself, not a copy, so changes made through it show in this result.
     */
    fun accounts(): Array<PendingRequestState> = accountList
}
