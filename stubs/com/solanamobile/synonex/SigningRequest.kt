// Stand-in for the key vault's signing request: one payload and the derivation paths of the keys that must sign it.
package com.solanamobile.synonex

import android.net.Uri

class SigningRequest(val payload: ByteArray, val requestedSignatures: List<Uri>)
