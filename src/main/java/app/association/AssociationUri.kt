/*
 * Checks what both kinds of association URI carry; any failed check throws
 * IllegalArgumentException from the constructor, before a subclass reads its own parameters.
 */
package app.association

import android.net.Uri
import android.util.Base64

/**
 * The parts that local and remote association URIs share: the dApp's association public key (an
 * uncompressed P-256 point, base64url in the "association" parameter) and the protocol versions
 * it offers ("v" parameters; none means the legacy protocol).
 */
abstract class AssociationUri(uri: Uri, type: String) {
    val publicKey: ByteArray
    val protocolVersions: ArrayList<String>

    init {
        // Only the last three path segments are compared, so any prefix before v1/associate/<type>
        // passes; an opaque URI fails.
        if (uri.isOpaque || uri.pathSegments.takeLast(3) != listOf("v1", "associate", type)) {
            throw IllegalArgumentException("not a $type association URI: $uri")
        }
        val encodedKey = uri.getQueryParameter("association")
            ?: throw IllegalArgumentException("association URI lacks its association public key")
        publicKey = try {
            Base64.decode(encodedKey, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("association public key is not base64url", e)
        }
        // 65 bytes is the 0x04 tag followed by the 32-byte X and Y coordinates.
        if (publicKey.size != 65 || publicKey[0] != 4.toByte()) {
            throw IllegalArgumentException("association public key is not an uncompressed P-256 point")
        }
        // Every "v" value is kept in order; with none, the list is just "legacy".
        protocolVersions = ArrayList(uri.getQueryParameters("v").ifEmpty { listOf("legacy") })
    }
}
