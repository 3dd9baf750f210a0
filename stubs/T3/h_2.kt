// Stand-in for the media library's DVB subtitle parser: built from the format's composition and ancillary page ids.
package T3

class h_2(@JvmField val initializationData: List<ByteArray>) : R3.l_2
