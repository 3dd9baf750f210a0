package app.wallet;

import app.dispatch.PendingRequestState;

import scenario.SignPayloadsCallback;

import android.net.Uri;

final public class SignPayloadsRequest extends BaseRequest {
    public final byte[] payload;

    public SignPayloadsRequest(
            SignPayloadsCallback cb,
            String chain,
            Uri cbUri,
            Uri staticUri,
            byte[] account,
            PendingRequestState[] payloads,
            String salt
    ) {
        // salt ends up as extra and account as data in BaseRequest.
        super(cb, chain, cbUri, staticUri, salt, account);
        // Only the first element's data is kept. An empty array throws, and that data must be a
        // byte array.
        payload = (byte[]) payloads[0].data;
    }

    /** The authorization scope, which the constructor's callers pass in the account position. */
    public byte[] getAuthorizationScope() {
        return data;
    }

    public byte[] getAuthorizedPublicKey() {
        return payload;
    }

    public byte[][] getPayloads() {
        return ((SignPayloadsCallback) callback).getPayloads();
    }
}
