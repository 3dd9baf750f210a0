/*
 * Acts as the stream handler for the PoSM event channel and logs each callback at verbose level.
 */
package synonex

import android.util.Log
import io.flutter.plugin.common.EventChannel

/*
Passes the PoSM event channel's sink to the plugin.
*/
class PoSMEventStreamHandler(private val plugin: SynoNexPlugin) : EventChannel.StreamHandler {
    /**
     * Cancelling only logs and does not clear plugin.eventSinkPoSM, so the sink set last stays in
     * place.
     */
    override fun onCancel(arguments: Any?) {
        Log.v("FlutterSynoNexSdkPlugin - eventChannelPoSM.setStreamHandler", "onCancel")
    }

    override fun onListen(arguments: Any?, eventSink: EventChannel.EventSink) {
        Log.v("FlutterSynoNexSdkPlugin - eventChannelPoSM.setStreamHandler", "onListen")
        plugin.eventSinkPoSM = eventSink
    }
}
