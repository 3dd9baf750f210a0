// Stand-in for the reactive library's single-result observer: told of its subscription, then of one result or one error.
package reactive;

public interface ResultObserver {
    void subscribe(disposables.Cancelable cancelable);

    void onSuccess(Object value);

    void onError(Throwable error);
}
