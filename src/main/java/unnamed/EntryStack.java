/*
 * Keeps a fixed-size array of Config entries, filled in order. allocate must come before add. last
 * gives the newest entry, or null when the stack is empty. findById scans from index 0, so when
 * ids repeat the earliest entry wins. clear drops the array until the next allocate.
 */
package unnamed;

public final class EntryStack {
    private Config[] entries;
    private int size;
    private int capacity;

    public final void allocate(int capacity) {
        entries = new Config[capacity];
        size = 0;
        this.capacity = capacity;
    }

    public final void clear() {
        entries = null;
        size = 0;
        capacity = 0;
    }

    public final void add(int id) {
        entries[size] = new Config();
        entries[size].id = id;
        ++size;
    }

    public final Config last() {
        if (size < 1) {
            return null;
        }
        return entries[size - 1];
    }

    public final Config findById(int id) {
        Config found = null;
        for (int i = 0; i < capacity; ++i) {
            if (entries[i].id == id) {
                found = entries[i];
                break;
            }
        }
        return found;
    }
}
