/*
 * Keeps a fixed number of EntityGroup slots that add fills in order after allocate. Each added
 * object is built from a type code and tagged with kind, and findById returns the first slot
 * carrying that kind.
 */
package unnamed;

public final class ObjectList {
    private EntityGroup[] entries;
    private int count;
    public int capacity;

    public final void allocate(int capacity) {
        this.entries = new EntityGroup[capacity];
        this.count = 0;
        this.capacity = capacity;
    }

    public final void add(int kind, int type) {
        if (type == 0) {
            this.entries[count] = new PlayScreen();
        }
        else if (type == 1) {
            this.entries[this.count] = new PlayScreen();
        }
        else if (type == 2) {
            this.entries[this.count] = new GameController();
        }
        if (this.entries[count] != null) {
            this.entries[count].kind = kind;
        }
        // The count advances even when an unknown type leaves the slot null; an add past capacity
        // throws ArrayIndexOutOfBoundsException.
        this.count++;
    }

    public final EntityGroup findById(int kind) {
        EntityGroup found = null;
        // Scans up to capacity and skips empty slots. Returns null when no kind matches.
        for (int k = 0; k < capacity; k++) {
            if (entries[k] != null && entries[k].kind == kind) {
                found = entries[k];
                break;
            }
        }
        return found;
    }

    public final EntityGroup get(int index) {
        return entries[index];
    }
}
