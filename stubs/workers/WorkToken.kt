// Stand-in for the work library's start token of one run of a piece of work.
package workers

import work.WorkKey

data class WorkToken(val id: WorkKey)
