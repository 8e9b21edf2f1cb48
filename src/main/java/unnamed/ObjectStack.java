package unnamed;

public final class ObjectStack {

    private PathBuffer items[];
    private int size;

    public final void init(int maxSize) {
        items = new PathBuffer[maxSize];
        size = 0;
    }

    public final void clear() {
        items = null;
        size = 0;
    }

    public final void push(int cmd) {

        // The cmd argument is not stored, and there is no bounds check against the size from init.
        items[size] = new PathBuffer();
        size++;
    }

    // Returns the top item without removing it, or null when empty.
    public final PathBuffer peek() {
        // Returns the top without removing it, so size never drops.
        if (size < 1) {
            return null;
        }
        return items[size - 1];
    }
}
