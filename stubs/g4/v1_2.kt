// Stand-in for the paging library's access hint: a viewport hint for an accessed item, by page offset (c) and index in page (d).
package g4

class v1_2(a: Int, b: Int, @JvmField val c: Int, @JvmField val d: Int) : y1_2(a, b)
