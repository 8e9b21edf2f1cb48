/*
 * Keeps per-slot sprite state in parallel arrays sized by allocate, with slot i of every array
 * describing one sprite. A slot is set up by setupFrames, which creates one FrameCursor per frame
 * id and selects a starting frame. Each frame collectVisible computes screen bounds from the
 * camera, gathers the on-screen slots and sorts them by priority, and drawAll then draws them in
 * that order. allocate must run before any other call, and after release every slot call fails
 * until allocate runs again.
 */
package unnamed;

// Dense sprite instance pool.  Tracks sprites in parallel arrays;
// supports per-sprite frame cursors, position, visibility, layer, etc.
public final class SpriteGroup {
    private FrameCursor[][] frames;
    private FrameCursor[] current;
    private int count;
    private int total;
    private int[] frameIndex;
    private int[][] positions;
    private int[][] offsets;
    private int[][] bounds;
    private int[][] sizes;
    private int[] priorities;
    private boolean[] fixed;
    private boolean[] visible;
    private int[] ids;
    private int[] types;
    private boolean[] onScreen;
    private byte[] layers;
    private int[] sortedOrder;
    private int visibleCount;

    /**
     * Every per-slot array gets slotCount entries, so addEntry beyond slotCount throws; count and
     * total restart at zero.
     */
    public final void allocate(int slotCount) {
        count = 0;
        total = 0;
        frames = new FrameCursor[slotCount][];
        current = new FrameCursor[slotCount];
        types = new int[slotCount];
        ids = new int[slotCount];
        frameIndex = new int[slotCount];
        positions = new int[slotCount][2];
        offsets = new int[slotCount][2];
        bounds = new int[slotCount][2];
        sizes = new int[slotCount][2];
        priorities = new int[slotCount];
        fixed = new boolean[slotCount];
        visible = new boolean[slotCount];
        onScreen = new boolean[slotCount];
        layers = new byte[slotCount];
        sortedOrder = new int[slotCount];
    }

    public final void release() {
        count = 0;
        total = 0;
        frames = null;
        current = null;
        ids = null;
        types = null;
        frameIndex = null;
        positions = null;
        offsets = null;
        bounds = null;
        sizes = null;
        priorities = null;
        fixed = null;
        visible = null;
        onScreen = null;
        layers = null;
        sortedOrder = null;
    }

    /**
     * Records only the id at the next slot; count and total always rise together.
     */
    public final void addEntry(Slot entry) {
        ids[count] = entry.value;
        count++;
        total++;
    }

    /**
     * Scans every added slot and keeps the last match, so with duplicate ids the highest slot is
     * returned; -1 when none match.
     */
    public final int indexOf(int value) {
        int index = -1;
        int i = 0;
        while (i < total) {
            if (ids[i] == value) {
                index = i;
            }
            i++;
        }
        return index;
    }

    public final void setPriority(int slot, int priority) {
        priorities[slot] = priority;
    }

    /**
     * Returns false with the slot untouched when scene is null or frameCount is not positive.
     */
    public final boolean setupFrames(int slot, Scene scene, int type, int frame, int frameCount, short[] frameIds, int x, int y, boolean isFixed, int mode) {
        if (scene == null) {
            return false;
        }
        if (frameCount <= 0) {
            return false;
        }
        // frameIds may not be longer than frameCount; a -1 id leaves that frame null, and
        // selecting a null frame makes setupFrames return false after position, type and fixed are
        // already stored.
        frames[slot] = new FrameCursor[frameCount];
        for (int i = 0; i < frameIds.length; i++) {
            if (frameIds[i] != -1) {
                frames[slot][i] = scene.newSprite(null, frameIds[i]);
            } else {
                frames[slot][i] = null;
            }
        }
        frameIndex[slot] = frame;
        positions[slot][0] = x;
        positions[slot][1] = y;
        fixed[slot] = isFixed;
        types[slot] = type;
        return selectFrame(slot, frameIndex[slot], mode);
    }

    /**
     * Mode 0 shows the sprite and rewinds its cursor. Modes 1 and 2 hide it and rewind it,
     * non-looping and looping respectively. Any other mode only switches the frame. Returns false
     * without touching the slot when the frame is empty.
     */
    public final boolean selectFrame(int slot, int frame, int mode) {
        if (frames[slot][frame] == null) {
            return false;
        }
        current[slot] = frames[slot][frame];
        frameIndex[slot] = frame;
        switch (mode) {
            case 0:
                current[slot].setIndex(0);
                setVisible(slot, true);
                break;
            case 1:
                setVisible(slot, false);
                resetFrame(slot, false);
                break;
            case 2:
                setVisible(slot, false);
                resetFrame(slot, true);
                break;
        }
        return true;
    }

    /**
     * current[slot] must already be set; unlike setLooping there is no null check here.
     */
    public final void resetFrame(int slot, boolean isLoop) {
        current[slot].setIndex(0);
        setLooping(slot, isLoop);
    }

    public final void setLooping(int slot, boolean isLoop) {
        if (current[slot] != null) {
            current[slot].setLooping(isLoop);
        }
    }

    public final void setVisible(int slot, boolean value) {
        visible[slot] = value;
    }

    public final boolean isVisible(int slot) {
        return visible[slot];
    }

    public final void setSize(int slot, int width, int height) {
        sizes[slot][0] = width;
        sizes[slot][1] = height;
    }

    public final void updateBounds(int slot, int cameraX, int cameraY, int canvasW, int canvasH) {
        // Bounds are the sprite's top-left on screen, with the position as its bottom centre: pos
        // (100, 200), size (20, 30) and camera (50, 0) give bounds (40, 170) and offsets (50,
        // 200).
        bounds[slot][0] = positions[slot][0] - sizes[slot][0] / 2 - cameraX;
        bounds[slot][1] = positions[slot][1] - sizes[slot][1] - cameraY;
        offsets[slot][0] = positions[slot][0] - cameraX;
        offsets[slot][1] = positions[slot][1] - cameraY;
        // On screen when the box overlaps the canvas, edges included, so a box just touching the
        // canvas border still counts.
        if (0 + canvasH >= bounds[slot][1] && 0 <= bounds[slot][1] + sizes[slot][1] && 0 + canvasW >= bounds[slot][0] && 0 <= bounds[slot][0] + sizes[slot][0]) {
            onScreen[slot] = true;
            return;
        }
        onScreen[slot] = false;
    }

    public final boolean isOnScreen(int slot) {
        return onScreen[slot];
    }

    public final void setLayer(int slot, byte layer) {
        layers[slot] = layer;
    }

    public final void drawItem(int slot, Graphics2 g, int variant) {
        int flip = 0;
        // Variants 0 to 2 pass through as the flip value; any other variant draws unflipped.
        switch (variant) {
            case 0:
                flip = 0;
                break;
            case 1:
                flip = 1;
                break;
            case 2:
                flip = 2;
                break;
        }
        // Only fixed slots are drawn, at offsets rather than bounds; on-screen slots that are not
        // fixed still advance their animation, and off-screen slots do neither.
        if (current[slot] != null && onScreen[slot] && fixed[slot]) {
            current[slot].draw(g, offsets[slot][0], offsets[slot][1], flip);
            current[slot].advance();
        } else if (current[slot] != null && onScreen[slot] && !fixed[slot]) {
            current[slot].advance();
        }
    }

    public final void drawAll(Graphics2 g) {
        // Uses the order from the last collectVisible, so that must run first each frame for
        // current positions.
        for (int i = 0; i < visibleCount; i++) {
            drawItem(sortedOrder[i], g, 0);
        }
    }

    private void clearOrder() {
        for (int i = 0; i < sortedOrder.length; i++) {
            sortedOrder[i] = -1;
            visibleCount = 0;
        }
    }

    /**
     * Exchange sort over the visible entries, ascending, so higher priorities are drawn later and
     * appear on top; equal priorities may change places.
     */
    private void sortByPriority() {
        for (int i = 0; i < visibleCount - 1; i++) {
            for (int j = i + 1; j < visibleCount; j++) {
                if (priorities[sortedOrder[i]] > priorities[sortedOrder[j]]) {
                    int temp = sortedOrder[i];
                    sortedOrder[i] = sortedOrder[j];
                    sortedOrder[j] = temp;
                }
            }
        }
    }

    /**
     * Recomputes bounds for every slot, then lists the on-screen ones in slot order before
     * sorting; n and visibleCount rise together.
     */
    public final void collectVisible(int cameraX, int cameraY, int canvasW, int canvasH) {
        clearOrder();
        int n = 0;
        for (int i = 0; i < total; i++) {
            updateBounds(i, cameraX, cameraY, canvasW, canvasH);
            if (isOnScreen(i)) {
                sortedOrder[n] = i;
                n++;
                visibleCount++;
            }
        }
        sortByPriority();
    }
}
