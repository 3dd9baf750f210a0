/*
 * Gives each constant one string key, set by the constructor and read back through getValue. The
 * key text does not follow the constant name: IS_SEED_VAULT_AVAILABLE returns "isSynoNexAvailable"
 * and AUTHORIZED_SEED returns "authorisedSeed". Callers therefore need getValue, not name(),
 * wherever the key string is required.
 */
package app.auth.coroutines;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum SynoNexKey {
   IS_SEED_VAULT_AVAILABLE("isSynoNexAvailable"),
   ACCESS_SEED_VAULT_PRIVILEGED_PERMISSION_GRANTED("accessSynoNexPrivilegedPermissionGranted"),
   ACCESS_SEED_VAULT_PERMISSION_GRANTED("accessSynoNexPermissionGranted"),
   HAS_UNAUTHORIZED_SEEDS("hasUnauthorizedSeeds"),
   AUTHORIZED_SEEDS("authorizedSeeds"),
   AUTHORIZED_SEED("authorisedSeed"),
   SEED_AUTH_TOKEN("authToken"),
   /**
    * SEED_NAME and ACCOUNT_NAME share the key "name", so getValue alone cannot tell them apart;
    * compare the constants themselves when the distinction matters.
    */
   SEED_NAME("name"),
   SEED_PURPOSE("purpose"),
   ACCOUNTS_FOR_SEED("accountsForSeed"),
   ACCOUNT_ID("id"),
   ACCOUNT_NAME("name"),
   ACCOUNT_INDEX("index"),
   ACCOUNT_RESOLVED_DERIVATION_PATH("resolvedDerivationPath"),
   ACCOUNT_PUBLIC_KEY_ENCODED("publicKeyEncoded"),
   ACCOUNT_IS_WALLET_IN_USE("isWalletInUse"),
   ACCOUNT_IS_VALID("isValid"),
   SIGNING_RESPONSES("signingResponses"),
   SIGNATURES("signatures"),
   RESOLVED_DERIVATION_PATHS("resolvedDerivationPaths"),
   SIGNING_REQUESTS("signingRequests"),
   PAYLOAD("payload"),
   REQUESTED_SIGNATURES("requestedSignatures"),
   MAX_SIGNING_REQUESTS("maxSigningRequests"),
   MAX_REQUESTED_SIGNATURES("maxRequestedSignatures"),
   MAX_REQUESTED_PUBLIC_KEYS("maxRequestedPublicKeys"),
   IS_DOMAIN_AVAILABLE("isDomainAvailable"),
   EXCEPTION("exception"),
   METHOD_TYPE("methodType"),
   STATUS("status"),
   IMEI("imei"),
   SERIAL_NUMBER("serialNumber"),
   OWNER_WALLET("ownerWallet"),
   WALLET("wallet"),
   DOMAIN("domain"),
   TOKEN("token"),
   REASON("reason"),
   UNTIL_DATE("untilDate");

   /**
    * $ENTRIES holds the constants in declaration order, because enumEntries wraps the array that
    * values() returns.
    */
   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   @NotNull
   private final String value;

   private SynoNexKey(String value) {
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }
}
