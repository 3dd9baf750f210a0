/*
 * Adds the port to the shared checks; a missing, non-numeric or out-of-range port such as 0 or
 * 70000 makes the constructor throw.
 */
package app.association

import android.net.Uri

/**
 * A local association URI (…/v1/associate/local?association=…&port=…): the dApp waits for the
 * wallet's server on localhost at port.
 */
class LocalAssociation(uri: Uri) : AssociationUri(uri, "local") {
    val port: Int = uri.getQueryParameter("port")?.toIntOrNull()
        ?.takeIf { it in 1..65535 }
        ?: throw IllegalArgumentException("local association URI needs a port in 1..65535")
}
