package app.wallet;

import protocol.BooleanCallback;
import protocol.ChainIds;

import signin.SignInPayload;

import request.AsyncRequest;

import android.net.Uri;

public final class ChainRequest extends AsyncRequest {
    public final String chainId;

    public ChainRequest(
            BooleanCallback ChainValidationFunction,
            String appIdentityName,
            Uri appIdentityUri,
            Uri appIconUri,
            String requestUuid,
            String[] addresses,
            String[] accountLabels,
            SignInPayload payload
    ) {
        super(4, ChainValidationFunction);
        // The argument named requestUuid must look like a chain identifier and becomes chainId.
        // find() accepts a match anywhere in the string unless the pattern is anchored.
        if (!ChainIds.CHAIN_PATTERN.matcher(requestUuid).find()) {
            throw new IllegalArgumentException("Provided chain must be a valid chain identifier");
        }
        this.chainId = requestUuid;
    }
}
