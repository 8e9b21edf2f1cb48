package unnamed;

/**
 * Fixed-capacity list of EntityManagers, one per binding section, each found again by its id.
 */
public final class BindingList {
    private EntityManager[] items;
    private int count;
    private int capacity;

    public final void allocate(int capacity) {
        items = new EntityManager[capacity];
        count = 0;
        this.capacity = capacity;
    }

    public final void clear() {
        // After clear, push throws until allocate runs again, and findById finds nothing because
        // the capacity is 0.
        items = null;
        count = 0;
        capacity = 0;
    }

    /**
     * Appends a new EntityManager carrying the id; pushing past the capacity throws.
     */
    public final void push(int id) {
        items[count] = new EntityManager();
        items[count].sceneId = id;
        count++;
    }

    /**
     * This is the newest entry pushed, or null when nothing was pushed since allocate or clear.
     */
    public final EntityManager peek() {
        if (count < 1) {
            return null;
        }
        return items[count - 1];
    }

    /**
     * Scans the whole capacity like EntryStack, so every slot must be filled; null when no id
     * matches.
     */
    public final EntityManager findById(int id) {
        EntityManager found = null;
        // The first match is returned, so with duplicate ids the earliest push wins.
        for (int i = 0; i < capacity; i++) {
            if (items[i].sceneId == id) {
                found = items[i];
                break;
            }
        }
        return found;
    }
}
