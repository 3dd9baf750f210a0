// Stand-in for the camera library's registration token: a numbered slot a component registers under.
package factories;

public final class Registration {
    public final int slot;

    public Registration(int slot) {
        this.slot = slot;
    }
}
