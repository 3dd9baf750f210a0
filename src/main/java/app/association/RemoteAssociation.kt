/*
 * Adds the reflector host and id to the shared checks, which run first, so a bad path or key is
 * reported before a missing reflector; either parameter missing throws.
 */
package app.association

import android.net.Uri

/**
 * A remote association URI (…/v1/associate/remote?association=…&reflector=…&id=…): both sides
 * meet at a reflector host.
 */
class RemoteAssociation(uri: Uri) : AssociationUri(uri, "remote") {
    val reflector: String = uri.getQueryParameter("reflector")
        ?: throw IllegalArgumentException("remote association URI lacks its reflector")
    val id: String = uri.getQueryParameter("id")
        ?: throw IllegalArgumentException("remote association URI lacks its reflector id")
}
