// Stand-in for the media library's parser of several kinds; kind 5 parses PGS bitmap subtitles.
package V4

class n_2(@JvmField val kind: Int) : R3.l_2
