/*
 * Shared base for wallet requests that carry the calling app's identity, icon, chain and
 * authorization scope. Each subclass passes the fixed code 4 and its callback to AsyncRequest, and
 * the values are stored as given, without copying or null checks.
 */
package app.wallet;

import protocol.BooleanCallback;

import request.AsyncRequest;

import android.net.Uri;

public abstract class BaseRequest extends AsyncRequest {
    public final Uri iconUri;
    public final String identityName;
    public final Uri identityUri;
    public final byte[] data;
    public final String chain;

    /**
     * The authorization scope is stored as data.
     */
    public BaseRequest(BooleanCallback callback, String identityName, Uri identityUri, Uri iconUri, String chain, byte[] authorizationScope) {
        super(4, callback);
        this.identityName = identityName;
        this.identityUri = identityUri;
        this.iconUri = iconUri;
        this.data = authorizationScope;
        this.chain = chain;
    }

    /** The identity name. */
    public String getIdentityName() {
        return identityName;
    }
}
