// Stand-in for the UI toolkit's lazy-list interval content.
package i0

open class c_2
