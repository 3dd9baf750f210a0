/*
 * Lifecycle states of a wallet session, from not started through running to closed.
 */
package app.wallet;

public enum SessionState {
    NOT_STARTED,
    RUNNING,
    CLOSED
}
