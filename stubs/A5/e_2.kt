// Stand-in for the media library's streaming playback exception.
package A5

import java.io.IOException

open class e_2(message: String?, cause: Throwable?) : IOException(message, cause)
