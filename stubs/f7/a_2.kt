// Stand-in for the aspect library's join-point static part.
package f7

interface a_2
