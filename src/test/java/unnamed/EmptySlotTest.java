package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The level's containers and the menu's list with a slot, frame or line array left empty. */
public class EmptySlotTest {
    /** An unknown type leaves its slot empty, and lookups pass over empty slots. */
    @Test
    public void objectListSkipsEmptySlots() {
        ObjectList list = new ObjectList();
        list.allocate(3);
        // The unknown type 3 fills slot 1 with nothing, so get(1) is null.
        list.add(1002, 0);
        list.add(7, 3);
        assertNull(list.get(1));
        // Id 7 was added, but its slot is empty, so lookup skips it rather than matching.
        assertNull(list.findById(7));
        assertSame(list.get(0), list.findById(1002));
    }

    /** An absent id on a stack below its capacity finds nothing. */
    @Test
    public void spriteStackFindsNothingForAnAbsentId() {
        SpriteStack actors = new SpriteStack();
        actors.allocate(2);
        Sprite player = new Behavior(null, 4);
        actors.push(4, player);
        assertSame(player, actors.findById(4));
        // The second slot was never pushed; the search must not stop or fail on it.
        assertNull(actors.findById(5));
    }

    /** A frame id of -1 gives an empty frame, which is not selected. */
    @Test
    public void spriteGroupDoesNotSelectAnEmptyFrame() {
        SpriteGroup group = new SpriteGroup();
        group.allocate(1);
        // The single frame id -1 yields an empty frame, so nothing is selected and false is
        // returned.
        assertFalse(group.setupFrames(0, new Scene("a"), 0, 0, 1, new short[] { -1 }, 0, 0, true, 0));
    }

    /** A list built without lines paints nothing and offers no scrolling. */
    @Test
    public void scrollingListWithoutLinesPaints() {
        // A null line array: paint must draw nothing and scrolling stays off.
        ScrollingList list = new ScrollingList(1, null, -1);
        list.paint(new Graphics2(), 20);
        assertFalse(list.canScrollDown());
    }
}
