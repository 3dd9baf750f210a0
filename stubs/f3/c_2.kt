// Stand-in for the media library's helper that reports to a listener (a), with its on/off setting (b).
package f3

class c_2(@JvmField val a: l_2, @JvmField val b: Boolean)
