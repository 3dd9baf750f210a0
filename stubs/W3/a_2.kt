// Stand-in for the media library's SubRip subtitle parser.
package W3

class a_2 : R3.l_2
