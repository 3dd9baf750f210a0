// Stand-in for the state library's value source: supplies the current value.
package values

fun interface StateSource {
    fun current(): Any?
}
