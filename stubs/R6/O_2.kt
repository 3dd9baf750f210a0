// Stand-in for the media library's renderer capability flags: each support level sits in its own bits.
package R6

object O_2 {
    @JvmStatic
    fun m(formatSupport: Int, adaptiveSupport: Int, tunnelingSupport: Int, hardwareAccelerationSupport: Int): Int =
        formatSupport or adaptiveSupport or tunnelingSupport or hardwareAccelerationSupport
}
