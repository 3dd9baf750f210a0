/*
 * Holds the outcome of an authorization, its accounts, scope bytes and sign-in result, in final
 * fields, keeping the arrays as given so later changes to them show through.
 */
package app.wallet;

import app.dispatch.PendingRequestState;

import app.signin.SignInResult;

public final class AuthorizeResult {
    public final SignInResult signInResult;
    public final PendingRequestState[] accounts;
    public final byte[] authorizationScope;

    public AuthorizeResult(PendingRequestState[] accounts, byte[] authorizationScope, SignInResult signInResult) {
        this.accounts = accounts;
        this.authorizationScope = authorizationScope;
        this.signInResult = signInResult;
    }
}
