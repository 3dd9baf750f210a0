// Stand-in for the media library's parser of several kinds; kind 15 parses WebVTT.
package V4

class t_2(@JvmField val kind: Int) : R3.l_2
