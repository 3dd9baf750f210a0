// Stand-in for the support library's locus id reads.
package locus

import android.content.LocusId

object LocusIds {
    @JvmStatic
    fun idOf(locusId: LocusId?): String = locusId!!.id
}
