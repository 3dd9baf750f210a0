// Stand-in for the key vault's availability check: the only vault here is the in-memory simulated one of Wallet.
package com.solanamobile.synonex

import android.content.Context

object SynoNex {
    /** The in-memory vault is a simulated one, so it counts as available only when simulated vaults are allowed. */
    @JvmStatic
    fun isAvailable(context: Context, allowSimulated: Boolean): Boolean = allowSimulated
}
