package app.wallet;

import protocol.BooleanCallback;

import request.AsyncRequest;

import android.net.Uri;

public abstract class BaseRequest extends AsyncRequest {
    public final Uri callbackUri;
    public final String chainId;
    public final Uri baseUri;
    public final byte[] data;
    public final String extra;

    /**
     * Arguments are stored under other names: chain to chainId, cbUri to baseUri, staticUri to
     * callbackUri, salt to extra, and the array to data.
     */
    public BaseRequest(BooleanCallback cb, String chain, Uri cbUri, Uri staticUri, String salt, byte[] apiGenerationNumber) {
        super(4, cb);
        this.chainId = chain;
        this.baseUri = cbUri;
        this.callbackUri = staticUri;
        this.data = apiGenerationNumber;
        this.extra = salt;
    }

    /** The identity name, which the constructors pass in the chain position. */
    public String getIdentityName() {
        return chainId;
    }
}
