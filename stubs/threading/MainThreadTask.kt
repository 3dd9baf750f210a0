// Stand-in for the barcode scanner plug-in's main-thread replies: kind 8 answers the barcodes of a
// ScanEvent, any other kind answers the exception as an error.
package threading

import io.flutter.plugin.common.MethodChannel
import scanmodel.ScanEvent

class MainThreadTask(val first: Any?, val kind: Int, val second: Any?) : Runnable {
    override fun run() {
        if (kind == 8) {
            (first as MethodChannel.Result).success((second as ScanEvent).barcodes)
        } else {
            (second as MethodChannel.Result).error("MobileScanner", (first as Exception).localizedMessage, null)
        }
    }
}
