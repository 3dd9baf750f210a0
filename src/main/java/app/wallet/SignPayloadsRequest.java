/*
 * Sign-payloads request that takes the first account's data as the authorized public key and reads
 * the payloads from its callback each time they are asked for.
 */
package app.wallet;

import app.dispatch.PendingRequestState;

import scenario.SignPayloadsCallback;

import android.net.Uri;

final public class SignPayloadsRequest extends BaseRequest {
    public final byte[] authorizedPublicKey;

    public SignPayloadsRequest(
            SignPayloadsCallback callback,
            String identityName,
            Uri identityUri,
            Uri iconUri,
            byte[] authorizationScope,
            PendingRequestState[] accounts,
            String chain
    ) {
        super(callback, identityName, identityUri, iconUri, chain, authorizationScope);
        // Only the first account counts; an empty accounts array throws
        // ArrayIndexOutOfBoundsException, and data that is not a byte array throws
        // ClassCastException.
        authorizedPublicKey = (byte[]) accounts[0].data;
    }

    /** The authorization scope, which BaseRequest stores as data. */
    public byte[] getAuthorizationScope() {
        return data;
    }

    public byte[] getAuthorizedPublicKey() {
        return authorizedPublicKey;
    }

    public byte[][] getPayloads() {
        // The stored callback is cast back to SignPayloadsCallback, the type this constructor
        // accepts.
        return ((SignPayloadsCallback) callback).getPayloads();
    }
}
