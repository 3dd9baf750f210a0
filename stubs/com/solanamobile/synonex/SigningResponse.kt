// Stand-in for the key vault's signing response: one signature per requested path, and each path as the vault resolved it.
package com.solanamobile.synonex

import android.net.Uri

class SigningResponse(val signatures: List<ByteArray>, val resolvedDerivationPaths: List<Uri>)
