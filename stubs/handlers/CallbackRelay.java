// Stand-in for the library's handler callback: on messages of its kind, runs the Runnable the message carries.
package handlers;

import android.os.Handler;
import android.os.Message;

public final class CallbackRelay implements Handler.Callback {
    private final int kind;
    private final Object owner;

    public CallbackRelay(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == kind && msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
            return true;
        }
        return false;
    }
}
