// Stand-in for the camera library's small callbacks, chosen by kind (2: an output's close request).
package callbacks

import camera.OutputEvent
import functions.EventConsumer
import processing.FrameOutput
import processing.FrameProcessor

class CallbackDispatch(val target: Any?, val kind: Int, val arg: Any?) : EventConsumer {

    /** Kind 2: the output is closed and its surface is removed from the processor and renderer. */
    override fun accept(event: OutputEvent) {
        val processor = target as FrameProcessor
        val output = arg as FrameOutput
        output.close()
        val removed = processor.outputSurfaces.remove(output)
        if (removed != null) {
            processor.renderer.unregisterOutputSurface(removed)
        }
    }
}
