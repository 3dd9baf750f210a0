// Stand-in for the key vault's contract: the columns of its authorized-seed and account tables, in the order the callers read them by position.
package com.solanamobile.synonex

object WalletContractV1 {
    const val AUTHORIZED_SEEDS_AUTH_TOKEN = "AuthorizedSeeds_AuthToken"
    const val AUTHORIZED_SEEDS_AUTH_PURPOSE = "AuthorizedSeeds_AuthPurpose"
    const val AUTHORIZED_SEEDS_SEED_NAME = "AuthorizedSeeds_SeedName"

    @JvmField
    val AUTHORIZED_SEEDS_ALL_COLUMNS = arrayOf(
        AUTHORIZED_SEEDS_AUTH_TOKEN, AUTHORIZED_SEEDS_AUTH_PURPOSE, AUTHORIZED_SEEDS_SEED_NAME
    )

    const val ACCOUNTS_ACCOUNT_ID = "_id"
    const val ACCOUNTS_BIP32_DERIVATION_PATH = "Accounts_Bip32DerivationPath"
    const val ACCOUNTS_PUBLIC_KEY_RAW = "Accounts_PublicKeyRaw"
    const val ACCOUNTS_PUBLIC_KEY_ENCODED = "Accounts_PublicKeyEncoded"
    const val ACCOUNTS_ACCOUNT_NAME = "Accounts_AccountName"
    const val ACCOUNTS_ACCOUNT_IS_USER_WALLET = "Accounts_IsUserWallet"
    const val ACCOUNTS_ACCOUNT_IS_VALID = "Accounts_IsValid"

    @JvmField
    val ACCOUNTS_ALL_COLUMNS = arrayOf(
        ACCOUNTS_ACCOUNT_ID, ACCOUNTS_BIP32_DERIVATION_PATH, ACCOUNTS_PUBLIC_KEY_RAW,
        ACCOUNTS_PUBLIC_KEY_ENCODED, ACCOUNTS_ACCOUNT_NAME, ACCOUNTS_ACCOUNT_IS_USER_WALLET,
        ACCOUNTS_ACCOUNT_IS_VALID
    )
}
