// Stand-in for the media library's SSA subtitle parser: built from the format's header lines.
package V3

class a_2(@JvmField val initializationData: List<ByteArray>) : R3.l_2
