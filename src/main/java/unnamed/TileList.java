package unnamed;

/**
 * Fixed-capacity stack of new HitTrackers; push ignores the id and overflows past the capacity.
 */
public final class TileList {
    private HitTracker[] items;
    private int count;

    public final void allocate(int capacity) {
        items = new HitTracker[capacity];
        count = 0;
    }

    public final void clear() {
        // Until allocate is called again, push throws NullPointerException because items is null.
        items = null;
        count = 0;
    }

    public final void push(int id) {
        items[count] = new HitTracker();
        count++;
    }

    /**
     * Returns the last pushed tracker, or null when empty.
     */
    public final HitTracker peek() {
        if (count < 1) {
            return null;
        }
        return items[count - 1];
    }
}
