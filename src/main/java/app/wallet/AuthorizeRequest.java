/*
 * Authorization request that adds nothing to BaseRequest: it passes the app identity, icon, chain
 * and scope through unchanged, so only its class marks it.
 */
package app.wallet;

import protocol.BooleanCallback;

import android.net.Uri;

public final class AuthorizeRequest extends BaseRequest {

    public AuthorizeRequest(
            BooleanCallback callback,
            String appIdentityName,
            Uri appIdentityUri,
            Uri appIconUri,
            String chain,
            byte[] authorizationScope
    ) {
        super(callback, appIdentityName, appIdentityUri, appIconUri, chain, authorizationScope);
    }
}
