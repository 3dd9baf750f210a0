// Stand-in for the collection library's open-addressing hash map: keys and values in slots, one control byte per slot.
package collection;

import java.util.Arrays;

/**
 * Control bytes live 8 to a long in metadata: 0x80 marks an empty slot, 0xFF the end sentinel
 * after the last slot, and a byte below 0x80 an occupied slot (the low 7 bits of its key's hash).
 * The capacity is always 2^n - 1 slots, at most 7/8 of them used, probed linearly.
 */
public final class SlotMap {
    private static final long EMPTY_GROUP = 0x8080808080808080L;

    public Object[] keys = new Object[0];
    public Object[] values = new Object[0];
    public long[] metadata = SlotTables.emptyMetadata;
    private int capacity;
    private int size;

    public Object get(Object key) {
        int slot = find(key);
        return slot < 0 ? null : values[slot];
    }

    public void set(Object key, Object value) {
        int slot = find(key);
        if (slot >= 0) {
            values[slot] = value;
            return;
        }
        if (size + 1 > capacity * 7 / 8) {
            resize(capacity == 0 ? 7 : capacity * 2 + 1);
        }
        insert(key, value);
    }

    public int size() {
        return size;
    }

    public void clear() {
        if (capacity == 0) {
            return;
        }
        Arrays.fill(metadata, EMPTY_GROUP);
        writeControl(capacity, 0xFF);
        Arrays.fill(keys, null);
        Arrays.fill(values, null);
        size = 0;
    }

    private static int hash(Object key) {
        return (key == null ? 0 : key.hashCode()) * 0xCC9E2D51;
    }

    private int find(Object key) {
        if (capacity == 0) {
            return -1;
        }
        int h = hash(key);
        int h2 = h & 0x7F;
        int slot = (h >>> 7) % capacity;
        // This probe moves one slot at a time, while ScatterMap reads a group of eight control
        // bytes per step with a growing stride.
        while (true) {
            int control = readControl(slot);
            if (control == 0x80) {
                return -1;
            }
            if (control == h2 && (key == null ? keys[slot] == null : key.equals(keys[slot]))) {
                return slot;
            }
            slot = (slot + 1) % capacity;
        }
    }

    private void insert(Object key, Object value) {
        int h = hash(key);
        int slot = (h >>> 7) % capacity;
        while (readControl(slot) != 0x80) {
            slot = (slot + 1) % capacity;
        }
        writeControl(slot, h & 0x7F);
        keys[slot] = key;
        values[slot] = value;
        size++;
    }

    private void resize(int newCapacity) {
        Object[] oldKeys = keys;
        Object[] oldValues = values;
        int oldCapacity = capacity;
        long[] oldMetadata = metadata;
        capacity = newCapacity;
        keys = new Object[newCapacity];
        values = new Object[newCapacity];
        metadata = new long[(newCapacity + 15) / 8];
        Arrays.fill(metadata, EMPTY_GROUP);
        // ScatterMap also copies the first group's control bytes after the sentinel so that a
        // group read can wrap, but no such copy is kept here.
        writeControl(newCapacity, 0xFF);
        size = 0;
        for (int i = 0; i < oldCapacity; i++) {
            if (((oldMetadata[i >> 3] >>> ((i & 7) << 3)) & 0xFF) < 0x80) {
                insert(oldKeys[i], oldValues[i]);
            }
        }
    }

    private int readControl(int slot) {
        return (int) ((metadata[slot >> 3] >>> ((slot & 7) << 3)) & 0xFF);
    }

    private void writeControl(int slot, int control) {
        int shift = (slot & 7) << 3;
        metadata[slot >> 3] = (metadata[slot >> 3] & ~(0xFFL << shift)) | ((long) control << shift);
    }
}
