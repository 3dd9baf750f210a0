// Stand-in for the work library's launcher: stops a piece of work with a reason.
package work

import workers.WorkToken

fun interface WorkLauncher {
    fun stopWork(token: WorkToken, reason: Int)
}
