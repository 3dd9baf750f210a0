// Stand-in for the media library's device facts: the SDK level the code runs on.
package S2

object w_2 {
    @JvmField
    val a: Int = android.os.Build.VERSION.SDK_INT
}
