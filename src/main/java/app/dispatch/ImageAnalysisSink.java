/*
 * Implements InstanceFactory with one switch on the kind fixed at construction, returning a new
 * empty collection or map on each call. Callers never share an instance. Kinds 5 and 6 give the
 * same type. A kind outside 4 to 12 constructs without error and fails only when createInstance is
 * called.
 */
package app.dispatch;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Default collection and map factories, one per kind: 4 sorted map, 5 and 6 insertion-ordered
 * map, 7 sorted set, 8 insertion-ordered set, 9 queue, 10 list, 11 concurrent navigable map,
 * 12 concurrent map.
 */
public final class ImageAnalysisSink implements app.json.InstanceFactory {
    /**
     * The constructor does not check the kind; it is read on every createInstance call.
     */
    public final int kind;

    public ImageAnalysisSink(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createInstance() {
        switch (kind) {
            case 4:
                return new TreeMap<>();
            case 5:
            case 6:
                return new LinkedHashMap<>();
            case 7:
                return new TreeSet<>();
            case 8:
                return new LinkedHashSet<>();
            case 9:
                return new ArrayDeque<>();
            case 10:
                return new ArrayList<>();
            case 11:
                return new ConcurrentSkipListMap<>();
            case 12:
                return new ConcurrentHashMap<>();
            default:
                // Example: kind 3 reaches here and throws with a message ending in 3.
                throw new IllegalStateException("No default factory of kind " + kind);
        }
    }
}
