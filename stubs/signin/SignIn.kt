// Stand-in for the wallet-adapter library's sign-in types: the sign-in payload a dApp sends with authorize, and the session's statement holder.
package signin

import android.net.Uri
import android.util.Base64
import org.json.JSONObject

class SignInPayload(
    val domain: String?,
    val address: ByteArray?,
    val statement: String?,
    val uri: Uri?,
    val version: String?,
    val chainId: String?,
    val nonce: String?,
    val issuedAt: String?,
    val expirationTime: String?,
    val notBefore: String?,
    val requestId: String?,
    val resources: Array<Uri>?
) {
    companion object {
        fun fromJson(json: JSONObject): SignInPayload {
            fun text(key: String): String? = if (json.has(key) && !json.isNull(key)) json.getString(key) else null
            return SignInPayload(
                text("domain"),
                text("address")?.let { Base64.decode(it, Base64.DEFAULT) },
                text("statement"),
                text("uri")?.let { Uri.parse(it) },
                text("version"),
                text("chainId"),
                text("nonce"),
                text("issuedAt"),
                text("expirationTime"),
                text("notBefore"),
                text("requestId"),
                json.optJSONArray("resources")?.let { a -> Array(a.length()) { Uri.parse(a.getString(it)) } }
            )
        }
    }
}

/** The session a sign-in statement is verified for. */
class VerificationStatement(session: Any)
