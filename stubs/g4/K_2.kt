// Stand-in for the paging library's load type.
package g4

enum class K_2 {
    REFRESH,
    PREPEND,
    APPEND
}
