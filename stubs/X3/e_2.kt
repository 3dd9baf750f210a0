// Stand-in for the media library's TTML subtitle parser.
package X3

class e_2 : R3.l_2
