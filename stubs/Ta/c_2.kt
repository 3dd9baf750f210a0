// Stand-in for the media library's small value holder: a kind (22 is a DRM session failed with b) and its value.
package Ta

class c_2(@JvmField val a: Int, @JvmField val b: Any?)
