// Stand-in for the Flutter engine's DartExecutor: routes messages between the platform handlers and the Dart side.
package io.flutter.embedding.engine.dart;

import android.os.Looper;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> platformHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        // The engine hands such a message to the Dart isolate; this stub calls a handler set
        // through setDartMessageHandler, and messages pass as objects, not encoded bytes.
        BinaryMessageHandler handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, callback == null ? reply -> { } : callback);
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) platformHandlers.remove(channel); else platformHandlers.put(channel, handler);
    }

    /**
     * The Dart side's send: the platform handler of the channel answers; with none the reply is null.
     * As in the engine, the answer must come on the main thread.
     */
    public void sendFromDart(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler = platformHandlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, reply -> {
                if (!Looper.getMainLooper().isCurrentThread()) {
                    throw new RuntimeException("Methods marked with @UiThread must be executed on the main thread. Current thread: " + Thread.currentThread().getName());
                }
                if (callback != null) callback.reply(reply);
            });
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    /** The Dart side's handler of what the platform sends on the channel. */
    public void setDartMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) dartHandlers.remove(channel); else dartHandlers.put(channel, handler);
    }
}
