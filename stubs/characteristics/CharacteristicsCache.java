// Stand-in for the camera library's characteristics wrapper: reads each key from the platform once and keeps it.
package characteristics;

import android.hardware.camera2.CameraCharacteristics;

import java.util.HashMap;
import java.util.Map;

public final class CharacteristicsCache {
    private final CameraCharacteristics characteristics;
    private final Map<CameraCharacteristics.Key<?>, Object> values = new HashMap<>();

    public CharacteristicsCache(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(CameraCharacteristics.Key<T> key) {
        if (values.containsKey(key)) {
            return (T) values.get(key);
        }
        T value = characteristics.get(key);
        // A null result is cached here as well, so that key is never asked again, while CameraX
        // caches only non-null values.
        values.put(key, value);
        return value;
    }
}
