// Stand-in for the barcode scanner plug-in's YUV to RGB converter: the RenderScript objects and
// buffers it keeps between frames.
package imaging

import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import java.nio.ByteBuffer

@Suppress("DEPRECATION")
class YuvToRgbConverter {
    var renderScript: RenderScript? = null
    var yuvToRgbIntrinsic: ScriptIntrinsicYuvToRGB? = null
    var yuvBits: ByteArray? = null
    var yuvBuffer: ByteBuffer? = null
    var inputAllocation: Allocation? = null
    var outputAllocation: Allocation? = null
}
