// Stand-in for the camera library's frame info: the analysed frame's size.
package frame

class FrameInfo(val width: Int, val height: Int)
