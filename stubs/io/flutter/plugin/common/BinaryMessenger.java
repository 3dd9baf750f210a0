// Stand-in for the Flutter engine's BinaryMessenger: messages between the platform side and Dart, by channel name.
package io.flutter.plugin.common;

/**
 * Messages here are plain objects, not the engine's codec-encoded ByteBuffers.
 */
public interface BinaryMessenger {
    /** Sends a message from the platform side to the Dart handler of the channel. */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets the platform side's handler of the channel; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
