// Stand-in for the UI library's pointer id: ids are equal when their values are.
package input;

public final class TouchIds {
    private TouchIds() {
    }

    public static boolean matches(long id, long other) {
        return id == other;
    }
}
