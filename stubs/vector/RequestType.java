// Stand-in for the collection library's growable vector: items in an array, the first size of them in use.
package vector;

import java.util.Arrays;

public final class RequestType {
    public Object[] items;
    public int size;

    public RequestType(Object[] items) {
        this.items = items;
    }

    public void add(Object item) {
        if (size == items.length) {
            items = Arrays.copyOf(items, Math.max(16, size * 2));
        }
        items[size++] = item;
    }

    public void clear() {
        Arrays.fill(items, 0, size, null);
        size = 0;
    }
}
