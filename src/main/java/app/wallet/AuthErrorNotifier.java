/*
 * Runnable that fails an authorization call with one of four fixed errors picked by the type code
 * given at construction: 0 and 1 report NotAuthorizedException for an invalid token or a chain the
 * token does not cover, and 2 and any other value report RequestDeclinedException for a declined
 * reauthorization or a token that cannot be reissued.
 */
package app.wallet;

import scenario.AuthorizationCall;
import scenario.NotAuthorizedException;
import scenario.RequestDeclinedException;

public final class AuthErrorNotifier implements Runnable {
    public final AuthorizationCall call;
    public final int type;

    public AuthErrorNotifier(AuthorizationCall call, int type) {
        this.type = type;
        this.call = call;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0: {
                NotAuthorizedException e = new NotAuthorizedException("auth_token not valid for this request");
                this.call.fail(e);
                break;
            }
            case 1: {
                NotAuthorizedException e = new NotAuthorizedException("requested chain not valid for specified auth_token");
                this.call.fail(e);
                break;
            }
            case 2:{
                RequestDeclinedException e = new RequestDeclinedException("app declined reauthorization request");
                this.call.fail(e);
                break;
            }
            // Every type code outside 0 to 2, negative ones included, ends here.
            default: {
                RequestDeclinedException e = new RequestDeclinedException("auth_token not valid for reissue");
                this.call.fail(e);
                break;
            }
        }
    }
}
