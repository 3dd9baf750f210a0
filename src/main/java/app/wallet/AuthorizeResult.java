package app.wallet;

import app.dispatch.PendingRequestState;

import app.signin.SignInResult;

/**
 * Plain holder of the result parts. The arrays are stored as given, not copied.
 */
public final class AuthorizeResult {
    public final SignInResult identity;
    public final PendingRequestState[] tokens;
    public final byte[] payload;

    public AuthorizeResult(PendingRequestState[] tokens, byte[] payload, SignInResult identity) {
        this.tokens = tokens;
        this.payload = payload;
        this.identity = identity;
    }
}
