/*
 * Keeps one fixed WalletSession reference and hands it back on request.
 */
package app.wallet;

final public class SessionHolder {
    public final WalletSession walletSession;

    public SessionHolder(WalletSession walletSession) {
        this.walletSession = walletSession;
    }

    public WalletSession getSession() {
        return walletSession;
    }
}
