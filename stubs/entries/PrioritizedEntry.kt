// Stand-in for the registry's entry: a priority and a name.
package entries

class PrioritizedEntry(val priority: Int, val name: String)
