// Stand-in for the reactive library's disposable: a subscription that can be cancelled.
package disposables;

public interface Cancelable {
    void dispose();
}
