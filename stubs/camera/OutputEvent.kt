// Stand-in for the camera library's surface-output event: a close request for one output.
package camera

import processing.FrameOutput

class OutputEvent(val output: FrameOutput)
