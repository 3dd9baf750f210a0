// Stand-in for the coroutines library's conflated state flow: it keeps only the latest value (a).
package wa

class k0_2 {
    @Volatile
    @JvmField
    var a: Any? = null
}
