// Stand-in for the ranking library's candidate: two scores, a name and a variant number.
package candidates

class Candidate(val primaryScore: Int, val secondaryScore: Int, val name: String, val variant: Int)
