// Stand-in for the BLE plug-in's controller: its replies to Dart for failed and finished requests.
package com.signify.hue.flutterreactiveble

import bleresult.ServiceDiscoveryResult
import io.flutter.plugin.common.MethodChannel

class PluginController {
    companion object {
        /** A failed request answered as an error. */
        @JvmStatic
        fun s(result: MethodChannel.Result, error: Throwable) {
            result.error(error.javaClass.simpleName, error.message, null)
        }

        /** A failed request answered with its failure message. */
        @JvmStatic
        fun b(result: MethodChannel.Result, error: Throwable) {
            result.success(mapOf("errorMessage" to error.message))
        }

        @JvmStatic
        fun u(
            result: MethodChannel.Result,
            controller: PluginController,
            request: ProtobufModel.ChangeConnectionPriorityRequest,
            error: Throwable
        ) {
            result.success(mapOf("deviceId" to request.deviceId, "errorMessage" to error.message))
        }

        @JvmStatic
        fun j(
            result: MethodChannel.Result,
            controller: PluginController,
            request: ProtobufModel.DiscoverServicesRequest,
            discovery: ServiceDiscoveryResult
        ) {
            // Replies with a map of the device id and service UUID strings; the plug-in itself
            // replies with a protobuf message's bytes, which also describe characteristics.
            result.success(mapOf("deviceId" to request.deviceId, "services" to discovery.services.map { it.uuid.toString() }))
        }

        @JvmStatic
        fun d(
            result: MethodChannel.Result,
            controller: PluginController,
            request: ProtobufModel.NegotiateMtuRequest,
            error: Throwable
        ) {
            result.success(mapOf("deviceId" to request.deviceId, "errorMessage" to error.message))
        }
    }
}
