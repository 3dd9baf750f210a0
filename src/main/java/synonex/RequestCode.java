/*
 * Gives each request kind a distinct int code, numbered 100000 to 100006 in declaration order,
 * read through getValue.
 */
package synonex;

public enum RequestCode {
    REQUEST_AUTHORIZE_SEED_ACCESS(100000),
    REQUEST_ACCESS_SEED_VAULT_PERMISSION(100001),
    REQUEST_SIGN_TRANSACTION(100002),
    REQUEST_SIGN_TRANSACTIONS(100003),
    REQUEST_SIGN_MESSAGES(100004),
    REQUEST_CREATE_SEED(100005),
    REQUEST_IMPORT_SEED(100006);

    private final int value;
    RequestCode(int value) {
        this.value = value;
    }

    public final int getValue(){
        return value;
    };
}
