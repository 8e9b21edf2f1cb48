/*
 * A static cache of bitmaps keyed by int, kept in two parallel arrays in insertion order. init
 * fixes the capacity before any put. count and size always move together. Lookups scan linearly
 * and return the first match. Keys are not unique, so an older entry with a repeated key hides
 * later ones.
 */
package unnamed;

public final class ImageCache {
    private static Bitmap[] entries;
    private static int[] keys;
    private static int size;
    private static int count;

    public static final void init(int capacity) {
        entries = new Bitmap[capacity];
        keys = new int[capacity];
        count = 0;
        size = 0;
    }

    public static final void clear() {
        entries = null;
        keys = null;
        count = 0;
        size = 0;
    }

    /** Empties the cache but keeps its arrays, so puts may follow at once. */
    public static final void clearAll() {
        for (int i = 0; i < size; i++) {
            entries[i] = null;
        }
        count = 0;
        size = 0;
    }

    /**
     * Removes only the first entry with the key, shifting later entries left to keep their order;
     * a missing key changes nothing.
     */
    public static final void remove(int key) {
        for (int i = 0; i < size; i++) {
            if (keys[i] == key) {
                for (int j = i; j < size - 1; j++) {
                    keys[j] = keys[j + 1];
                    entries[j] = entries[j + 1];
                }
                count--;
                size--;
                return;
            }
        }
    }

    public static final void put(Bitmap bitmap, int key) {
        entries[count] = bitmap;
        keys[count] = key;
        count++;
        size++;
    }

    /**
     * Returns the earliest stored bitmap for the key, or null when none matches.
     */
    public static final Bitmap get(int key) {
        Bitmap found = null;
        for (int i = 0; i < size; i++) {
            if (keys[i] == key) {
                found = entries[i];
                break;
            }
        }
        return found;
    }
}
