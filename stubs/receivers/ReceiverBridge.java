// Stand-in for the media library's becoming-noisy receiver: posts each broadcast to the listener on its handler.
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

public final class ReceiverBridge extends BroadcastReceiver {
    private final app.dispatch.SurfaceImageReader owner;
    private final Handler handler;
    private final ReceiverListener listener;

    public ReceiverBridge(app.dispatch.SurfaceImageReader owner, Handler handler, ReceiverListener listener) {
        this.owner = owner;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            // The owner's paused flag marks the receiver as registered; after unregistering, a
            // broadcast already posted is dropped.
            handler.post(() -> {
                if (owner.paused) {
                    listener.onAudioBecomingNoisy();
                }
            });
        }
    }
}
