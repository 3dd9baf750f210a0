// Stand-in for the image-loading library's resource encoder: writes data to a file and names its encode strategy.
package A5

import java.io.File

interface m {
    fun l(data: Any?, file: File, s: j_2): Boolean

    fun r(options: j_2): c_2
}
