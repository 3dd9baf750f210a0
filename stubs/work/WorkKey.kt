// Stand-in for the work library's work id.
package work

data class WorkKey(val id: String)
