// Stand-in for the media library's DRM session error: an error code and its cause.
package b3

import java.io.IOException

class b_2(@JvmField val a: Int, cause: Throwable) : IOException(cause)
