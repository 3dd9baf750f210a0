// Stand-in for the input library's pointer: its id.
package input

class PointerEntry(val id: Long)
