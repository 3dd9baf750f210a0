package synonex

import android.util.Log
import io.flutter.plugin.common.EventChannel

/*
Passes the main event channel's sink to the plugin and the mobile wallet adapter service.
*/
class MainEventStreamHandler(private val plugin: SynoNexPlugin) : EventChannel.StreamHandler {
    /**
     * Cancelling leaves both stored sinks in place.
     */
    override fun onCancel(arguments: Any?) {
        Log.v("FlutterSynoNexSdkPlugin - eventChannel.setStreamHandler", "onCancel")
    }

    override fun onListen(arguments: Any?, eventSink: EventChannel.EventSink) {
        Log.v("FlutterSynoNexSdkPlugin - eventChannel.setStreamHandler", "onListen")
        // The plugin and the adapter service share one sink, so both emit onto the same Dart
        // stream.
        plugin.eventSink = eventSink
        plugin.mobileWalletAdapterService.eventSink = eventSink
    }
}
