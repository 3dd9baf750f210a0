// Stand-in for the wallet-adapter library's looper thread: a thread that prepares a Looper, publishes it and loops.
package looper;

import android.os.Looper;

public final class LooperThread extends Thread {
    public Looper looper;

    public LooperThread() {
        super("wallet-session");
        setDaemon(true);
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            looper = Looper.myLooper();
            notifyAll();
        }
        Looper.loop();
    }
}
