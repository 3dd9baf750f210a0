/*
 * Pairs each argument constant with its string key, returned by getValue; some keys do not follow
 * the constant names.
 */
package synonex;

import org.jetbrains.annotations.NotNull;

public enum ArgumentKey {
    ALLOW_SIMULATED("allowSimulated"),
    AUTH_TOKEN("authToken"),
    ACCOUNT_ID("accountId"),
    ACCOUNT_NAME("accountName"),
    /**
     * The key is isWalletInUse, not a form of the constant's name.
     */
    IS_USER_WALLET("isWalletInUse"),
    IS_ACCOUNT_VALID("isValid"),
    DERIVATION_PATH("derivationPath"),
    DERIVATION_PATHS("derivationPaths"),
    TRANSACTION_BYTES("transactionBytes"),
    SIGNING_REQUESTS("signingRequests"),
    INTENT("intent"),
    DOMAIN("domain"),
    OWNER_WALLET("ownerWallet"),
    /**
     * The key is deviceInfo; the debug prefix is only in the constant.
     */
    DEBUG_FAKE_DEVICE_INFO("deviceInfo");

    @NotNull
    private final String value;

    ArgumentKey(String key) {
        this.value = key;
    }

    public final String getValue() {
        return value;
    }
}
