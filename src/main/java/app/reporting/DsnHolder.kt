/*
 * Holds the parsed parts in mutable fields that are all null until set.
 */
package app.reporting

import java.net.URI

/** The parsed form of a reporting DSN: the endpoint it reports to, and its keys. */
class DsnHolder {
    var uri: URI? = null
    var publicKey: String? = null
    var secretKey: String? = null
}
