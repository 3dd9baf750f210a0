// Stand-in for the media library's track description: its id (d), label (e) and role flags (v).
package R6

class I6_2(@JvmField var d: Int, @JvmField var e: String?, @JvmField var v: Int)
