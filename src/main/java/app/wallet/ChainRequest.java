package app.wallet;

import protocol.BooleanCallback;
import protocol.ChainIds;

import signin.SignInPayload;

import request.AsyncRequest;

import android.net.Uri;

public final class ChainRequest extends AsyncRequest {
    public final String chainId;

    public ChainRequest(
            BooleanCallback callback,
            String appIdentityName,
            Uri appIdentityUri,
            Uri appIconUri,
            String chain,
            String[] addresses,
            String[] accountLabels,
            SignInPayload payload
    ) {
        super(4, callback);
        // The chain must look like a chain identifier.
        // find() accepts a match anywhere in the string unless the pattern is anchored.
        if (!ChainIds.CHAIN_PATTERN.matcher(chain).find()) {
            throw new IllegalArgumentException("Provided chain must be a valid chain identifier");
        }
        this.chainId = chain;
    }
}
