// Stand-in for the media library's load error action: its type (a) and its retry delay in ms (b).
package b4

class e_2(@JvmField val a: Int, @JvmField val b: Long)
