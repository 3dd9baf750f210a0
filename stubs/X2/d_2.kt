// Stand-in for the media library's tagged helper object: it keeps the kind it was made as (d).
package X2

class d_2(@JvmField val d: Int)
