// Stand-in for the media library's DRM event dispatcher.
package b3

open class d_2
