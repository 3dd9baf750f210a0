// Stand-in for the Flutter engine's KeyEmbedderResponder: keeps the keys held down and sends synthesized key data to Dart.
package io.flutter.embedding.android;

import android.view.KeyEvent;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.HashMap;
import java.util.Map;

public class KeyEmbedderResponder {
    public static final String CHANNEL = "flutter/keydata";

    private final BinaryMessenger messenger;
    /** The logical key held down, by physical key. */
    private final Map<Long, Long> pressingRecords = new HashMap<>();

    public KeyEmbedderResponder(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    /** Synthesizes the release of the key of {@code pair}, at the time of {@code event}. */
    public static void a(KeyEmbedderResponder responder, KeyboardMap.KeyPair pair, KeyEvent event) {
        responder.synthesizeEvent(false, pair.logicalKey, pair.physicalKey, event.getEventTime());
    }

    private void synthesizeEvent(boolean isDown, long logicalKey, long physicalKey, long timestamp) {
        if (isDown) {
            pressingRecords.put(physicalKey, logicalKey);
        } else {
            pressingRecords.remove(physicalKey);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("type", isDown ? "down" : "up");
        data.put("logicalKey", logicalKey);
        data.put("physicalKey", physicalKey);
        data.put("timestamp", timestamp);
        data.put("synthesized", true);
        // The engine sends this as bytes in its key data layout, not as a map.
        messenger.send(CHANNEL, data, null);
    }
}
