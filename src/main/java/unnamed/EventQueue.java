/*
 * Holds game events in a 50-slot pending buffer for later delivery, or delivers them at once. With
 * phase 0, post drops an event that equals one already pending and otherwise appends it while room
 * remains. With phase 1, post dispatches the event immediately. flush moves the pending events
 * into queue, empties pending, sorts queue by arg1 from high to low, then delivers each event:
 * kind 4 goes to the event's other sprite and every other kind goes to the SceneManager given to
 * init. init must run before any post or flush.
 */
package unnamed;

public final class EventQueue {

    public static GameEvent queue[];
    public static GameEvent pending[];
    public static int queueSize, pendingSize, pendingIndex;
    private static SceneManager sink;

    public static final void init(SceneManager s) {
        sink = s;
        queue = new GameEvent[50];
        pending = new GameEvent[50];
        pendingIndex = 0;
        queueSize = 0;
        pendingSize = 0;
    }

    // Phase 0 queues the event unless an equal one is pending; phase 1 dispatches it at once.
    public static final void post(int phase, int kind, Message message, int a, int b, EntityGroup s, Sprite srcObj, Sprite target) {
        switch (phase) {
            case 0:
                // The match compares kind, message, arg1, scene and both sprites by identity but
                // ignores b, so two events that differ only in b count as duplicates.
                for (int i = 0; i < pendingSize; i++) {
                    if ((pending[i].kind == kind)
                            && (pending[i].message == message)
                            && (pending[i].arg1 == a)
                            && (pending[i].scene == s)
                            && (pending[i].target == srcObj)
                            && (pending[i].other == target)) {
                        return;
                    }
                }
                // Once all 50 slots are used, further phase-0 events are dropped without notice.
                if (pendingIndex < 50) {
                    pending[pendingIndex] = new GameEvent(kind, message, a, b, s, srcObj, target);
                    pendingIndex++;
                    pendingSize++;
                }
                break;
            case 1:
                switch (kind) {
                    // A kind-4 event goes to each non-null sprite and then to the sink, and each
                    // receiver gets its own new GameEvent.
                    case 4:
                        if (srcObj != null) {
                            srcObj.onEvent(new GameEvent(kind, message, a, b, s, srcObj, target));
                        }
                        if (target != null) {
                            target.onEvent(new GameEvent(kind, message, a, b, s, srcObj, target));
                        }
                        sink.dispatch(new GameEvent(kind, message, a, b, s, srcObj, target));
                        break;
                    default:
                        sink.dispatch(new GameEvent(kind, message, a, b, s, srcObj, target));
                }
                break;
        }
    }

    public static final void postWithId(int phase, int kind, Message message, int a, int b, EntityGroup s, Sprite srcObj, int id) {
        // The target sprite comes from the scene's listener lookup by id; after that the event
        // takes the normal post path.
        Sprite target = s.findListenerFor(id);
        post(phase, kind, message, a, b, s, srcObj, target);
    }

    public static final void flush() {
        // Pending is emptied before delivery, so events posted while handlers run land in the
        // fresh buffer and wait for the next flush.
        System.arraycopy(pending, 0, queue, 0, pendingSize);
        queueSize = pendingSize;
        clearPending();
        // The sort is not stable: arg1 values 1, 1, 2 in events a, b, c end as c, b, a.
        sortQueue();
        for (int i = 0; i < queueSize; i++) {
            switch (queue[i].kind) {
                // Here kind 4 reaches only the other sprite, with no sink dispatch as in phase 1.
                case 4:
                    if (queue[i].other != null) {
                        queue[i].other.onEvent(queue[i]);
                    }
                    break;
                default:
                    sink.dispatch(queue[i]);
            }
        }
    }

    private static void sortQueue() {
        for (int i = 0; i < queueSize - 1; i++) {
            for (int j = i + 1; j < queueSize; j++) {
                if (queue[i].arg1 < queue[j].arg1) {
                    GameEvent temp = queue[i];
                    queue[i] = queue[j];
                    queue[j] = temp;
                }
            }
        }
    }

    private static void clearPending() {
        pending = clearRange(pending, pendingSize);
        pendingSize = 0;
        pendingIndex = 0;
    }

    /**
     * Nulls the first length slots in place and returns the same array.
     */
    private static GameEvent[] clearRange(GameEvent[] array, int length) {
        for (int i = 0; i < length; i++) {
            array[i] = null;
        }
        return array;
    }

}
