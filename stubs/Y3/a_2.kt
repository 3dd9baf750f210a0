// Stand-in for the media library's 3GPP timed-text subtitle parser: built from the format's sample description.
package Y3

class a_2(@JvmField val initializationData: List<ByteArray>) : R3.l_2
