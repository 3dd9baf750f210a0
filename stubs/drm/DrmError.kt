// Stand-in for the media library's DRM session error.
package drm

class DrmError(cause: Throwable?, @JvmField val errorCode: Int) : java.io.IOException(cause)
