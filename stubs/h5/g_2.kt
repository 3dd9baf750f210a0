// Stand-in for the disk cache's snapshot: a read view of one readable entry.
package h5

class g_2(@JvmField val a: b_2)
