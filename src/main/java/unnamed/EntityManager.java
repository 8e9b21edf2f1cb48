package unnamed;

public final class EntityManager {

    private int rects[][];   // Six ints per entry; [0..3] is the trigger rectangle
    private int layers[];
    private Message owners[];
    private int starts[];
    private Sprite[] entities;
    private int count;
    public Config owner;

    private boolean active[];
    private boolean looping[];      // Entries that post an event when a contact ends
    private Sprite[] hitEntities;  // Previously contacted objects (snapshot)
    private int[] hitIndices;         // Corresponding entry indices for hits
    private int hitCount = 0;
    private Sprite[] prevEntities;  // Contacts collected during the current process()
    private int[] prevIndices;         // Entry indices for the collected contacts
    private int[] loopIndices;     // Indices of looping entries
    private int loopCount;         // Number of looping entries
    private int prevCount = 0;
    private int prevWriteIndex = 0; // Next free slot in prevEntities/prevIndices
    private int entryIndex;        // Next free slot rect/layers/... tables
    private int spawnCount;        // Number of entries added
    private int entityIndex;       // Next free slot in entities[] registry
    private int entityCount;       // Number of entities added
    public int sceneId;

    public final void init(int size) {
        this.count = size;

        // Each row is replaced by the request's array in add; these first arrays are only
        // placeholders.
        rects = new int[size][6];
        layers = new int[size];
        owners = new Message[size];
        active = new boolean[size];
        looping = new boolean[size];
        starts = new int[size];
        loopIndices = new int[size];
        loopCount = 0;
        entryIndex = 0;
        spawnCount = 0;
        entityIndex = 0;
        entityCount = 0;

        // Only 20 entities fit; a 21st bindTo throws ArrayIndexOutOfBoundsException.
        entities = new Sprite[20];    // Fixed capacity for registered entities
    }

    public final void add(SpawnRequest lst) {

        rects[entryIndex] = lst.indices;
        // The request's count goes into starts and its start into layers, which is used as the
        // event kind.
        starts[entryIndex] = lst.count;
        layers[entryIndex] = lst.start;
        owners[entryIndex] = lst.owner;
        active[entryIndex] = lst.active;
        looping[entryIndex] = lst.looping;

        // Looping entries are also listed so notifyHits checks only them for ended contacts.
        if (looping[entryIndex]) {
            loopIndices[loopCount] = entryIndex;
            loopCount++;
        }
        entryIndex++;
        spawnCount++;
    }

    public final void clear() {
        count = 0;
        rects = null;
        layers = null;
        owners = null;
        active = null;
        looping = null;
        loopIndices = null;
        loopCount = 0;
        entryIndex = 0;
        spawnCount = 0;
        entityIndex = 0;
        entityCount = 0;
        owner = null;
    }

    public final void bindTo(Sprite a) {

        entities[entityIndex] = a;
        entityIndex++;
        entityCount++;
    }

    // Snapshots the previous contacts, tests every entity against every entry
    // and posts an event for each new contact, then posts exit events for
    // looping entries whose contacts ended.
    public final void process() {

        snapshotHits();
        for (int i = 0; i < entityCount; i++) {
            // Loops to count, the size passed to init, not the number added, so every slot must be
            // filled before process runs.
            for (int j = 0; j < count; j++) {

                // A hit is either the main box overlapping the rectangle at equal depth, or the
                // second box overlapping the strip above index 4 with height index 5.
                if ((Collision.overlaps(entities[i].state, entities[i].count, entities[i].stepIndex, entities[i].frameIndex,
                        rects[j][0], rects[j][1], rects[j][2], rects[j][3]) && entities[i].depth == rects[j][4])
                        | Collision.overlaps(entities[i].state, entities[i].counter - entities[i].phase,
                                entities[i].stepIndex, entities[i].phase, rects[j][0], rects[j][4] - rects[j][5],
                                rects[j][2], rects[j][5])) {

                    // At most 20 contacts fit per pass in the arrays made by resetHits.
                    addHit(entities[i], j);
                    boolean newHit = true;
                    int[] prev = null;
                    // Active entries post on every pass; the rest post only on a contact missing
                    // from the last snapshot.
                    if (!active[j] && (prev = hitsFor(entities[i])) != null) {

                        for (int k = 0; k < prev.length; k++) {
                            if (prev[k] == j) {
                                newHit = false;
                                break;
                            }
                        }
                    }
                    if (newHit) {

                        EventQueue.post(0, layers[j], owners[j], 0, 0,
                                owner.screen, null, entities[i]);

                        // An owner id of -1 means no extra event is posted to a listener.
                        if (owners[j].id != -1) {

                            EventQueue.postWithId(0, layers[j], owners[j], 0, 0,
                                    owner.screen, null, owners[j].id);
                        }
                    }
                }
            }
        }
        // Exit events must run after all contacts of this pass are collected.
        notifyHits();
    }

    // Records an (entity, entry) contact during process().
    private void addHit(Sprite ent, int listIdx) {
        prevEntities[prevWriteIndex] = ent;
        prevIndices[prevWriteIndex] = listIdx;
        prevWriteIndex++;
        prevCount++;
    }

    // Clears the collected contacts and allocates new arrays for the next pass.
    private void resetHits() {
        clearPrev();
        prevEntities = new Sprite[20];
        prevIndices = new int[20];
    }

    private void clearPrev() {
        prevEntities = null;
        prevIndices = null;
        prevWriteIndex = 0;
        prevCount = 0;
    }

    private void clearHits() {
        hitEntities = null;
        hitIndices = null;
        hitCount = 0;
    }

    // Copies the collected contacts (prev*) into the snapshot (hit*), then resets the collection.
    // The snapshot persists until the next call to process().
    private void snapshotHits() {
        // Must run before any addHit, because resetHits discards the last pass's contacts.
        hitCount = prevCount;
        if (hitCount != 0) {
            hitEntities = new Sprite[hitCount];
            hitIndices = new int[hitCount];
            System.arraycopy(prevEntities, 0, hitEntities, 0, hitCount);
            System.arraycopy(prevIndices, 0, hitIndices, 0, hitCount);
        } else {
            clearHits();
        }
        resetHits();
    }

    // Returns a packed int[] of entry indices that a given entity contacted
    // in the last snapshot, or null if no hits for that entity.
    private int[] hitsFor(Sprite ent) {
        // More than 50 matches for one entity throw ArrayIndexOutOfBoundsException.
        int[] arr = new int[50];
        int cnt = 0;
        for (int i = 0; i < hitCount; i++) {
            if (hitEntities[i] == ent) {
                arr[cnt] = hitIndices[i];
                cnt++;
            }
        }
        if (cnt > 0) {
            int[] result = new int[cnt];
            System.arraycopy(arr, 0, result, 0, cnt);
            return (int[]) result;
        }
        return null;
    }

    private Sprite[] entitiesFor(int listIdx) {
        Sprite[] arr = new Sprite[50];
        int cnt = 0;
        for (int i = 0; i < hitCount; i++) {
            if (hitIndices[i] == listIdx) {
                arr[cnt] = hitEntities[i];
                cnt++;
            }
        }
        if (cnt > 0) {
            Sprite[] result = new Sprite[cnt];
            System.arraycopy(arr, 0, result, 0, cnt);
            return (Sprite[]) result;
        }
        return null;
    }

    private Sprite[] pendingFor(int listIdx) {
        Sprite[] arr = new Sprite[50];
        int cnt = 0;
        for (int i = 0; i < prevCount; i++) {
            if (prevIndices[i] == listIdx) {
                arr[cnt] = prevEntities[i];
                cnt++;
            }
        }
        if (cnt > 0) {
            Sprite[] result = new Sprite[cnt];
            System.arraycopy(arr, 0, result, 0, cnt);
            return (Sprite[]) result;
        }
        return null;
    }

    private void notifyHits() {

        for (int i = 0; i < loopCount; i++) {

            // A contact in the snapshot but not in this pass has ended and posts an event with b
            // set to 1.
            Sprite[] en1 = entitiesFor(loopIndices[i]);
            Sprite[] pend = pendingFor(loopIndices[i]);
            if (en1 != null) {
                for (int j = 0; j < en1.length; j++) {
                    boolean newHit = true;
                    if (pend != null) {
                        for (int k = 0; k < pend.length; k++) {
                            if (pend[k] == en1[j]) {
                                newHit = false;
                                break;
                            }
                        }
                    }
                    if (newHit) {
                        EventQueue.post(0, layers[loopIndices[i]], owners[loopIndices[i]], 0, 1, owner.screen, null, en1[j]);

                        if (owners[loopIndices[i]].id != -1) {
                            EventQueue.postWithId(0, layers[loopIndices[i]], owners[loopIndices[i]], 0, 1, owner.screen, null, owners[loopIndices[i]].id);
                        }
                    }
                }
            }
        }
    }
}
