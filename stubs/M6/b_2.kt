// Stand-in for the module loader's version source: the local and the remote version of a module.
package M6

import android.content.Context

interface b_2 {
    fun p(context: Context, moduleId: String): Int

    fun i(context: Context, moduleId: String, forceStaging: Boolean): Int
}
