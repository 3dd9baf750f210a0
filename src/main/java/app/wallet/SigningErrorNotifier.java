/*
 * Runnable that fails a signing call with one fixed error chosen by type: 0 reports
 * NotAuthorizedException for a session without privileged authorization, and any other value
 * reports RequestDeclinedException for an unexpected address.
 */
package app.wallet;

import scenario.NotAuthorizedException;
import scenario.RequestDeclinedException;
import scenario.SigningCall;

public final class SigningErrorNotifier implements Runnable {
    public final int type;
    public final SigningCall callback;

    public SigningErrorNotifier(SigningCall callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0: {
                NotAuthorizedException e = new NotAuthorizedException("Session not authorized for privileged requests");
                this.callback.fail(e);
                break;
            }
            // Any code other than 0, negative ones included, ends here.
            default: {
                RequestDeclinedException e = new RequestDeclinedException("Unexpected address; not signing message");
                this.callback.fail(e);
                break;
            }
        }
    }
}
