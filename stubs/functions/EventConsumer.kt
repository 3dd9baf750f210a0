// Stand-in for the support library's consumer of surface-output events.
package functions

import camera.OutputEvent

fun interface EventConsumer {
    fun accept(event: OutputEvent)
}
