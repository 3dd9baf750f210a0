// Stand-in for the collections library's entry checks: a map entry may hold neither a null key nor a null value.
package C7

object t_2 {
    @JvmStatic
    fun d(key: Any?, value: Any?) {
        if (key == null) {
            throw NullPointerException("null key in entry: null=$value")
        }
        if (value == null) {
            throw NullPointerException("null value in entry: $key=null")
        }
    }
}
