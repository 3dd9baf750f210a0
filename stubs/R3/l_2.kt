// Stand-in for the media library's subtitle parser.
package R3

interface l_2
