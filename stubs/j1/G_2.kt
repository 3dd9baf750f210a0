// Stand-in for the UI toolkit's remeasurement handle: asks the layout to measure again.
package j1

interface G_2 {
    fun k()
}
