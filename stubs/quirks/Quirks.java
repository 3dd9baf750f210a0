// Stand-in for the camera library's quirk set: the quirks that apply, looked up by class.
package quirks;

import java.util.ArrayList;
import java.util.List;

public final class Quirks {
    public final List<Object> quirks = new ArrayList<>();

    /** The first quirk of that class, or null when it does not apply. */
    public <T> T get(Class<T> type) {
        for (Object quirk : quirks) {
            if (quirk.getClass() == type) {
                return type.cast(quirk);
            }
        }
        return null;
    }
}
