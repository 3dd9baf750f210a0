// Stand-in for the media library's parser of several kinds; kind 0 parses MP4-embedded WebVTT.
package Z3

class a_2(@JvmField val kind: Int) : R3.l_2
