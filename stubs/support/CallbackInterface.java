// Stand-in for the wallet-adapter library's lazy value holder: a slot set by its owner, or the wallet's icon read from a Context.
package support;

import android.content.Context;

public final class CallbackInterface {
    public Object value;

    public CallbackInterface(int kind, boolean initialized) {
    }

    public CallbackInterface(Context context) {
        this.value = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
    }
}
