package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * The contact rules a level rests on, called directly with no host running: sprite pairs (Config),
 * trigger entries (EntityManager) and view rectangles (HitTracker), counted in the event queue.
 */
public class LevelCollisionTest {
    /**
     * The counts read the shared static queue, so every test starts with it empty and a 240 by 320
     * screen.
     */
    @Before
    public void emptyQueue() {
        EventQueue.init(null);
        GameCanvas.screenWidth = 240;
        GameCanvas.screenHeight = 320;
    }

    private static Sprite box(int typeId, int x, int y) {
        Sprite s = new BlankPanel(null, typeId);
        s.state = x;
        s.count = y;
        s.stepIndex = 10;
        s.frameIndex = 10;
        s.onScreen = true;
        return s;
    }

    /**
     * In these tests arg2 0 counts contacts begun and 1 counts contacts ended.
     */
    private static int posted(int arg2) {
        int n = 0;
        for (int i = 0; i < EventQueue.pendingSize; i++) {
            if (EventQueue.pending[i].arg2 == arg2) {
                n++;
            }
        }
        return n;
    }

    private static Config field(int sprites) {
        Config field = new Config();
        field.setup(2, sprites, 0, 480, 320);
        field.collisionPending = true;
        return field;
    }

    /** Two queued, visible sprites meet: one contact each way, then one end when they part. */
    @Test
    public void queuedSpritesMeetOnceAndPart() {
        Config field = field(2);
        Sprite a = box(1, 0, 0);
        Sprite b = box(2, 5, 5);
        field.addSprite(a);
        field.addSprite(b);
        field.addPending(a);
        field.addPending(b);
        field.update();
        // One contact each way: a meets b, and b meets a.
        assertEquals(2, posted(0));
        // Emptied so the next counts show only what the parting posts.
        EventQueue.init(null);
        // Boxes at 0,0 and 5,5 overlap; moving b to x 100 parts them.
        b.state = 100;
        field.update();
        assertEquals(0, posted(0));
        assertEquals(2, posted(1));
    }

    /** More than 40 pairs in a frame, and a field released and set up for a new level. */
    @Test
    public void crowdedFrameAndReusedField() {
        Config field = field(45);
        Sprite player = box(0, 0, 0);
        field.addSprite(player);
        field.addPending(player);
        // All 44 boxes sit at 0,0 on the queued player, more than 40 pairs in one frame.
        for (int i = 1; i < 45; i++) {
            field.addSprite(box(i, 0, 0));
        }
        field.update();
        // Pins the event count for one queued sprite overlapping 44 others in a single frame.
        assertEquals(50, EventQueue.pendingSize);

        // After release and a fresh setup for one sprite, nothing may carry over: the lone
        // unqueued box is visible but posts no event.
        field.release();
        EventQueue.init(null);
        field.setup(2, 1, 0, 480, 320);
        field.collisionPending = true;
        field.addSprite(box(7, 0, 0));
        field.update();
        assertEquals(1, field.visibleCount);
        assertEquals(0, EventQueue.pendingSize);
    }

    /** A trigger entry is met by the second box in its strip, with the main box elsewhere. */
    @Test
    public void triggerStripMeetsSecondBox() {
        EntityManager entries = new EntityManager();
        entries.init(1);
        SpawnRequest entry = new SpawnRequest();
        entry.set(new int[] {0, 200, 20, 20, 60, 20}, 0, 4, new Message(2, 0), false, false);
        entries.add(entry);
        // The player's main box at 0,0 misses the entry; counter and phase place its second box,
        // which must still meet it and post exactly one event.
        Sprite player = box(4, 0, 0);
        player.counter = 50;
        player.phase = 10;
        entries.bindTo(player);
        entries.owner = new Config();
        entries.process();
        assertEquals(1, EventQueue.pendingSize);
    }

    /** A tracker reused for a new level starts afresh, and more than 20 rectangles fit a view. */
    @Test
    public void viewTrackerReusedAndCrowded() {
        HitTracker tracker = new HitTracker();
        tracker.allocate(1);
        SpawnRequest rect = new SpawnRequest();
        rect.set(new int[] {0, 0, 10, 10}, 0, 0, null, false, false);
        tracker.add(rect);
        tracker.level = new Config();
        tracker.update();
        // Cleared and allocated anew, the tracker must not keep the first level's rectangle.
        tracker.clear();
        EventQueue.init(null);
        tracker.allocate(25);
        // The same rectangle added 25 times posts 25 events, so none are dropped past 20.
        for (int i = 0; i < 25; i++) {
            tracker.add(rect);
        }
        tracker.level = new Config();
        tracker.update();
        assertEquals(25, EventQueue.pendingSize);
    }
}
