// Stand-in for the BLE plug-in's request messages.
package com.signify.hue.flutterreactiveble

class ProtobufModel {
    class ChangeConnectionPriorityRequest(val deviceId: String, val priority: Int)

    class DiscoverServicesRequest(val deviceId: String)

    class NegotiateMtuRequest(val deviceId: String, val mtuSize: Int)
}
