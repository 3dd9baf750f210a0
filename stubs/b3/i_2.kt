// Stand-in for the media library's unsupported-DRM error.
package b3

class i_2 : Exception("Unsupported DRM scheme")
