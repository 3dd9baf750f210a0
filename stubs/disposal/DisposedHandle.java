// Stand-in for the reactive library's already-disposed handle: disposing it again does nothing.
package disposal;

public enum DisposedHandle implements disposables.Cancelable {
    INSTANCE;

    @Override
    public void dispose() {
    }
}
