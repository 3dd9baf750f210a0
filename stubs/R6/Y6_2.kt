// Stand-in for the media library's stream description: its id (d), label (i) and role flags (X).
package R6

class Y6_2(@JvmField var d: Int, @JvmField var i: String?, @JvmField var X: Int)
