package app.wallet;

import protocol.BooleanCallback;

import android.net.Uri;

public final class AuthorizeRequest extends BaseRequest {

    public AuthorizeRequest(
            BooleanCallback ChainValidationFunction,
            String appIdentityName,
            Uri appIdentityUri,
            Uri appIconUri,
            String requestUuid,
            byte[] data
    ) {
        // Arguments pass through by position, so appIdentityName becomes chainId and requestUuid
        // becomes extra.
        super(ChainValidationFunction, appIdentityName, appIdentityUri, appIconUri, requestUuid, data);
    }
}
