// Stand-in for the support library's font callback.
package fonts

import android.graphics.Typeface

fun interface FontCallback {
    fun onFontLoaded(typeface: Typeface)
}
