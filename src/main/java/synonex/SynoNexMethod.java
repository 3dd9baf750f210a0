/*
 * Pairs each method constant with the string name returned by getMethodName, so code can refer to
 * a method by constant and hand on its string. Some strings do not match their constant's words,
 * so the string, not the constant name, is the name in use.
 */
package synonex;

import org.jetbrains.annotations.NotNull;

public enum SynoNexMethod {
    /**
     * The string says SynoNexAvailable, where the constant says seed vault.
     */
    IS_SEED_VAULT_AVAILABLE("isSynoNexAvailable"),
    /**
     * The string omits "Access": it is requestSynoNexPermission.
     */
    REQUEST_ACCESS_SEED_VAULT_PERMISSION("requestSynoNexPermission"),
    GET_AUTHORIZED_SEEDS("getAuthorizedSeeds"),
    HAS_UNAUTHORIZED_SEEDS("hasUnauthorizedSeeds"),
    AUTHORIZE_SEED("authorizeSeed"),
    CREATE_SEED("createSeed"),
    IMPORT_SEED("importSeed"),
    DEAUTHORIZE_SEED("deauthorizeSeed"),
    GET_ACCOUNTS_FOR_SEED("getAccountsForSeed"),
    UPDATE_ACCOUNT_NAME("updateAccountName"),
    UPDATE_ACCOUNT_IS_WALLET_IN_USE("updateAccountIsWalletInUse"),
    UPDATE_ACCOUNT_IS_VALID("updateAccountIsValid"),
    SIGN_TRANSACTION("signTransaction"),
    SIGN_TRANSACTIONS("signTransactions"),
    SIGN_MESSAGES("signMessages"),
    /**
     * The string carries the suffix ForPurpose, which the constant name drops.
     */
    GET_IMPLEMENTATION_LIMITS("getImplementationLimitsForPurpose"),
    MOBILE_WALLET_ADAPTER_PROCESS_LAUNCH("mobileWalletAdapterProcessLaunch"),
    /**
     * Authorisation is spelled with an s in both the constant and the string.
     */
    MOBILE_WALLET_ADAPTER_PROCESS_AUTHORISATION_STATUS("mobileWalletAdapterProcessAuthorisationStatus"),
    MOBILE_WALLET_ADAPTER_PROCESS_SIGN_TRANSACTIONS_STATUS("mobileWalletAdapterProcessSignTransactionsStatus"),
    MOBILE_WALLET_ADAPTER_PROCESS_SIGN_AND_SEND_TRANSACTIONS_STATUS("mobileWalletAdapterProcessSignAndSendTransactionsStatus"),
    MOBILE_WALLET_ADAPTER_PROCESS_SIGN_MESSAGES_STATUS("mobileWalletAdapterProcessSignMessagesStatus"),
    MOBILE_WALLET_ADAPTER_PROCESS_CANCEL_REQUEST("mobileWalletAdapterProcessCancelRequest"),
    GET_DEVICE_BOUND_WALLET("getDeviceBoundWallet"),
    IS_SOLANA_DOMAIN_CLAIMABLE("isSolanaDomainClaimable"),
    GET_GENESIS_TOKEN_STATUS("getGenesisTokenStatus"),
    GET_SOLANA_DOMAIN_STATUS("getSolanaDomainStatus"),
    CLAIM_GENESIS_TOKEN("claimGenesisToken"),
    CLAIM_SOLANA_DOMAIN("claimSolanaDomain"),
    TRANSFER_GENESIS_TOKEN_AND_SOLANA_DOMAIN("transferGenesisTokenAndSolanaDomain");

    /**
     * Every constant passes a string literal, so this is never null, though the constructor does
     * not check it.
     */
    @NotNull
    private final String methodName;

    SynoNexMethod(String methodName) {
        this.methodName = methodName;
    }

    public final String getMethodName() {
        return methodName;
    }
}
