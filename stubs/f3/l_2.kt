// Stand-in for the media library's listener type that an f3.c_2 reports to.
package f3

interface l_2
