/*
 * Keeps the sprites of one level and derives from them a depth-sorted visible list, collision
 * messages and a camera offset. setup allocates the arrays, addSprite registers sprites, and reset
 * lays them out for a view rectangle and rebuilds the visible list that render paints over the
 * layer. update ticks each sprite's timer and, while collisionPending is set, tests the queued
 * sprites against the visible ones. It keeps this frame's touching pairs and last frame's, so new
 * and ended contacts can be told apart. scrollTo and nudgeCamera move cameraX and cameraY toward a
 * followed point inside the map bounds, and release tears everything down.
 */
package unnamed;

public final class Config {
    /**
     * pendingCount and pendingIndex are only ever raised together by addPending and zeroed
     * together by release, so they hold the same value.
     */
    private int pendingCount;
    private int pendingIndex;
    public int spriteCount;
    public int visibleCount;
    public EntityGroup screen;
    public int id;
    public Bitmap[] textures;
    public boolean needsRefresh;
    public boolean ready;
    public int visibleIndex;
    private EntityManager animator;
    private HitTracker tilemap;
    public SpriteGroup layer;
    public MeshBuffer engine;
    public PathBuffer effects;
    public Cell cell;
    private Sprite[] sprites;
    /**
     * Holds the on-screen sprites in slots 0 to visibleCount - 1, sorted by ascending depth after
     * reset; render walks every slot and skips nulls.
     */
    private Sprite[] visibleSprites;
    /**
     * The collision queue: its first pendingCount entries are the sprites that resolveCollisions
     * tests and later treats as targets.
     */
    private Sprite[] pendingSprites;
    public int speed;
    public int cameraX;
    public int cameraY;
    public int mapWidth;
    public int mapHeight;
    /**
     * Bit mask from the last scrollTo, combining a vertical flag and a horizontal flag.
     */
    private int lastDirection;
    /**
     * True until the first scrollTo call, which centres the camera at once instead of stepping it.
     */
    private boolean firstFrame;
    /**
     * Camera offsets saved by nudgeCamera and setScrollX/Y; scrollTo compares the next followed
     * point with them to choose a direction.
     */
    private int lastCameraX;
    private int lastCameraY;
    /**
     * After resolveCollisions this refers to the queue array itself, not to a copy.
     */
    private Sprite[] targets;
    private int targetCount;
    /**
     * Last frame's pairs, sized exactly to savedPairCount, or null when there were none.
     */
    private Sprite[][] savedPairs;
    /**
     * This frame's pairs in a fixed 40 by 2 array; only the first pairCount rows are filled.
     */
    private Sprite[][] pairs;
    private int pendingPairCount;
    private int pairCount;
    private int savedPairCount;
    /**
     * Gates collision testing in update; nothing in this class clears it.
     */
    public boolean collisionPending;
    public Config() {
        pendingCount = 0;
        pendingIndex = 0;
        spriteCount = 0;
        visibleCount = 0;
        needsRefresh = false;
        visibleIndex = 0;
        // The capacity of 50 is repeated as a literal in setup, reset and addSprite, so all four
        // must change together.
        visibleSprites = new Sprite[50];
        pendingSprites = new Sprite[15];
        cameraX = 0;
        cameraY = 0;
        lastDirection = 0;
        firstFrame = true;
        targetCount = 0;
        pendingPairCount = 0;
        pairCount = 0;
        savedPairCount = 0;
        collisionPending = false;
    }

    /**
     * A zero or negative total leaves that array null. With sprites null, addSprite adds nothing
     * and returns true. The visible list that release dropped is made again.
     */
    public final void setup(int id, int spriteTotal, int textureTotal, int mapWidth, int mapHeight) {
        this.id = id;
        if (visibleSprites == null) {
            visibleSprites = new Sprite[50];
        }
        // Totals are array capacities: spriteTotal caps how many sprites addSprite accepts.
        if (spriteTotal > 0) {
            sprites = new Sprite[spriteTotal];
        }
        this.mapWidth = mapWidth;
        this.mapHeight = mapHeight;
        if (textureTotal > 0) {
            textures = new Bitmap[textureTotal];
        }
        ready = true;
    }

    /**
     * Each sprite is reset before its slot is cleared, and the collision queue is emptied. The first
     * exception is printed and ends the release, so the steps after it are skipped.
     */
    public final void release() {
        try {
            if (sprites != null) {
                for (int i = 0; i < sprites.length; i++) {
                    if (sprites[i] != null) {
                        sprites[i].reset();
                    }
                    sprites[i] = null;
                }
                sprites = null;
            }
            if (textures != null) {
                for (int i = 0; i < textures.length; i++) {
                    if (textures[i] != null) {
                        textures[i] = null;
                    }
                }
                textures = null;
            }
            releaseLayer();
            releaseEngine();
            releaseAnimator();
            releaseTilemap();
            releaseCell();
            releaseEffects();
            // visibleSprites is read without a null check, so this step needs the array that setup
            // or the constructor made.
            for (int i = 0; i < visibleSprites.length; i++) {
                if (visibleSprites[i] != null) {
                    visibleSprites[i] = null;
                }
            }
            visibleSprites = null;
            visibleCount = 0;
            spriteCount = 0;
            visibleIndex = 0;
            pendingCount = 0;
            pendingIndex = 0;
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("ex = ").append(e.toString()).toString());
        }
    }

    /**
     * Timers tick before collisions are resolved, so collision tests see this frame's timer state;
     * the animator and tilemap follow.
     */
    public final void update() {
        // Only the first spriteCount slots are walked; addSprite fills slots in order with no
        // gaps.
        for (int i = 0; i < spriteCount; i++) {
            sprites[i].tickTimer();
        }
        if (collisionPending) {
            resolveCollisions();
        }
        if (animator != null) {
            animator.process();
        }
        if (tilemap != null) {
            tilemap.update();
        }
    }

    /**
     * Passes the event to every registered sprite in insertion order, visible or not.
     */
    public final void handleEvent(GameEvent event) {
        for (int i = 0; i < spriteCount; i++) {
            sprites[i].onEvent(event);
        }
    }

    /**
     * The argument must not be null, because its owner field is written right away to point back
     * here.
     */
    public final void setAnimator(EntityManager animator) {
        this.animator = animator;
        this.animator.owner = this;
    }

    /**
     * Clears the animator before dropping it, so a second call does nothing.
     */
    public final void releaseAnimator() {
        if (animator != null) {
            animator.clear();
            animator = null;
        }
    }

    /**
     * Runs one layout pass for the view rectangle (x, y, w, h) and rebuilds the visible list from
     * scratch.
     */
    public final void reset(int x, int y, int w, int h) {
        try {
            if (needsRefresh) {
                needsRefresh = false;
            }
            // Every slot is cleared, not only the used ones, because render walks the whole array.
            for (int i = 0; i < visibleSprites.length; i++) {
                visibleSprites[i] = null;
            }
            visibleCount = 0;
            visibleIndex = 0;
            if (sprites != null) {
                for (int i = 0; i < sprites.length; i++) {
                    if (sprites[i] != null) {
                        // A disabled sprite is not laid out, yet it still joins the visible list
                        // if its onScreen flag is already set.
                        if (!sprites[i].disabled) {
                            sprites[i].layout(x, y, w, h);
                        }
                        // Sprites past the fiftieth on-screen one are left out of the list and are
                        // not drawn.
                        if (visibleIndex < 50 && sprites[i].onScreen) {
                            visibleSprites[visibleIndex] = sprites[i];
                            visibleIndex++;
                            visibleCount++;
                        }
                    }
                }
            }
            if (cell != null) {
                cell.reset(x, y, w, h);
            }
            if (layer != null) {
                layer.collectVisible(x, y, w, h);
            }
            // Sorting last means render paints lower depth first, so higher depth ends up on top.
            sortVisible();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exchange sort into ascending depth; with n at most 50 the quadratic cost stays small.
     * Example with depths 3, 1, 2: i = 0 swaps 3 and 1 to give 1, 3, 2; i = 1 swaps 3 and 2 to
     * give 1, 2, 3. Equal depths are never swapped, but the sort can still reorder them.
     */
    private void sortVisible() {
        for (int i = 0; i < visibleCount - 1; i++) {
            for (int j = i + 1; j < visibleCount; j++) {
                if (visibleSprites[i].depth > visibleSprites[j].depth) {
                    Sprite temp = visibleSprites[i];
                    visibleSprites[i] = visibleSprites[j];
                    visibleSprites[j] = temp;
                }
            }
        }
    }

    /**
     * Draws only after setup has set ready; any exception ends this frame's drawing silently.
     */
    public final void render(Graphics2 graphics) {
        try {
            if (ready) {
                // The layer is drawn before the sprites, so every sprite appears over it.
                if (layer != null) {
                    layer.drawAll(graphics);
                }
                for (int i = 0; i < visibleSprites.length; i++) {
                    if (visibleSprites[i] != null) {
                        visibleSprites[i].paint(graphics);
                    }
                }
            }
        } catch (Exception e) { }
    }

    /**
     * Returns true when a sprite with the same typeId is already registered, and also when sprites
     * is null. It returns false when the sprite was added, or when the array is full and nothing
     * was added.
     */
    public final boolean addSprite(Sprite sprite) {
        if (sprites == null) {
            return true;
        }
        // typeId is the uniqueness key: a second sprite with an existing typeId is never stored.
        boolean exists = hasSprite(sprite.typeId);
        if (spriteCount < sprites.length && !exists) {
            sprite.owner = this;
            sprites[spriteCount] = sprite;
            System.out.println(new StringBuffer().append(" add s = ").append(sprite.typeId).toString());
            // An on-screen sprite also joins the visible list at once, without waiting for the
            // next reset; it is placed at the end, unsorted.
            if (sprites[spriteCount].onScreen && visibleCount < 50) {
                visibleSprites[visibleCount] = sprites[spriteCount];
                visibleCount++;
            }
            spriteCount++;
        }
        return exists;
    }

    public final boolean hasSprite(int typeId) {
        for (int i = 0; i < spriteCount; i++) {
            if (sprites[i].typeId == typeId && sprites[i] != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the visible list first and then the whole registry, so a sprite in both is found on
     * the first pass. Returns null when no typeId matches.
     */
    public final Sprite findSprite(int typeId) {
        for (int i = 0; i < visibleCount; i++) {
            if (visibleSprites[i].typeId == typeId) {
                return visibleSprites[i];
            }
        }
        for (int i = 0; i < spriteCount; i++) {
            if (sprites[i].typeId == typeId) {
                return sprites[i];
            }
        }
        return null;
    }

    public final void releaseCell() {
        if (cell != null) {
            cell.release();
            cell = null;
        }
    }

    /**
     * Appends to the 15-slot collision queue; nothing here removes an entry except release.
     */
    public final void addPending(Sprite sprite) {
        pendingSprites[pendingIndex] = sprite;
        pendingIndex++;
        pendingCount++;
    }

    /**
     * savePairs must run first: it moves last frame's pairs aside and gives addPair a fresh
     * 40-slot array. A queued sprite that is not disabled is tested against every visible sprite
     * that is not queued. Each pair of queued sprites is tested once, with no disabled check. Counts
     * are read once, so sprites added during the loop are not tested. The queued sprites are then
     * the targets whose ended contacts addTargetCollisions reports.
     */
    private void resolveCollisions() {
        savePairs();
        int count = pendingCount;
        int visible = visibleCount;
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < visible; j++) {
                if (pendingSprites[i] != visibleSprites[j] && !pendingSprites[i].disabled && !isPending(visibleSprites[j], count)) {
                    checkCollision(pendingSprites[i], visibleSprites[j]);
                }
            }
            for (int j = i + 1; j < count; j++) {
                checkCollision(pendingSprites[i], pendingSprites[j]);
            }
        }
        targets = pendingSprites;
        targetCount = count;
        addTargetCollisions();
    }

    /**
     * Linear search over the first count queued sprites, comparing by reference.
     */
    private boolean isPending(Sprite sprite, int count) {
        for (int i = 0; i < count; i++) {
            if (pendingSprites[i] == sprite) {
                return true;
            }
        }
        return false;
    }

    private void checkCollision(Sprite first, Sprite second) {
        // The first test uses each sprite's count and frameIndex. The second uses counter minus
        // phase and phase, and it is skipped in effect when both counters match.
        if (Collision.overlaps(first.state, first.count, first.stepIndex, first.frameIndex, second.state, second.count, second.stepIndex, second.frameIndex)) {
            // The single | is the non-short-circuit or, so the second overlaps call runs even when
            // the counters are equal.
            if (first.counter == second.counter 
                    | Collision.overlaps(first.state, first.counter - first.phase, first.stepIndex, first.phase, second.state, second.counter - second.phase, second.stepIndex, second.phase)) {
                // Each sprite gets its own message, and each can be held back on its own. The
                // look-up in the other sprite's saved pairs happens only when that other sprite's
                // enabled is false; when enabled is true, the contact is reported on every frame
                // it lasts.
                boolean sendFirst = true;
                boolean sendSecond = true;
                addPair(first, second);
                // a pair already touching in the last frame is not reported again
                Sprite[] firstPairs;
                if (!second.enabled && (firstPairs = pairsOf(second)) != null) {
                    for (int i = 0; i < firstPairs.length; i++) {
                        if (firstPairs[i] == first) {
                            sendFirst = false;
                            break;
                        }
                    }
                }
                Sprite[] secondPairs;
                if (!first.enabled && (secondPairs = pairsOf(first)) != null) {
                    for (int i = 0; i < secondPairs.length; i++) {
                        if (secondPairs[i] == second) {
                            sendSecond = false;
                            break;
                        }
                    }
                }
                if (sendFirst) {
                    sendCollision(first, second, 0);
                }
                if (sendSecond) {
                    sendCollision(second, first, 0);
                }
            }
        }
    }

    /**
     * Posts one message to the event queue addressed to screen, carrying the receiving sprite
     * first and the other sprite second. kind is 0 for a contact found this frame and 1 for a
     * contact that has ended.
     */
    private void sendCollision(Sprite first, Sprite second, int kind) {
        EventQueue.post(0, 4, new Message(2, 0), 0, kind, screen, first, second);
    }

    /**
     * Makes the camera follow the point (x, y): the first call jumps to it, and later calls step
     * toward it through nudgeCamera.
     */
    public final void scrollTo(int x, int y) {
        int dx;
        int dy;
        byte dirX;
        byte dirY;
        if (firstFrame) {
            // Centres the point on screen. Example with a 240 wide screen: x = 100 gives 100 - 120
            // = -20, which the clamp below raises to 0. With a 1000 wide map, x = 950 gives 830,
            // which is cut to 1000 - 240 = 760.
            cameraX = x - (Platform.getWidth() >> 1);
            cameraY = y - (Platform.getHeight() >> 1);
            if (cameraX <= 0) {
                cameraX = 0;
            }
            if (cameraY <= 0) {
                cameraY = 0;
            }
            // The upper clamp runs after the lower one, so on a map narrower than the screen it
            // wins and leaves a negative offset.
            if (cameraX >= mapWidth - Platform.getWidth()) {
                cameraX = mapWidth - Platform.getWidth();
            }
            if (cameraY >= mapHeight - Platform.getHeight()) {
                cameraY = mapHeight - Platform.getHeight();
            }
            firstFrame = false;
        } else {
            // The point is compared with the camera offset saved by nudgeCamera or setScrollX/Y,
            // not with the previous point.
            dx = x - lastCameraX;
            dy = y - lastCameraY;
            // direction flags: 1 up, 2 down, 4 left, 8 right
            if (dx > 0) {
                dirX = 8;
            } else if (dx < 0) {
                dirX = 4;
            } else {
                dirX = 0;
            }
            if (dy > 0) {
                dirY = 2;
            } else if (dy < 0) {
                dirY = 1;
            } else {
                dirY = 0;
            }
            lastDirection = dirX | dirY;
            // Diagonal masks are split into two single-axis nudges, with the vertical one first.
            // Mask 0 and any other value fall to default, and the camera stays put.
            switch (lastDirection) {
                case 1:
                    nudgeCamera(1, x, y, speed);
                    break;
                case 2:
                    nudgeCamera(2, x, y, speed);
                    break;
                case 4:
                    nudgeCamera(4, x, y, speed);
                    break;
                case 5:
                    nudgeCamera(1, x, y, speed);
                    nudgeCamera(4, x, y, speed);
                    break;
                case 6:
                    nudgeCamera(2, x, y, speed);
                    nudgeCamera(4, x, y, speed);
                    break;
                case 8:
                    nudgeCamera(8, x, y, speed);
                    break;
                case 9:
                    nudgeCamera(1, x, y, speed);
                    nudgeCamera(8, x, y, speed);
                    break;
                case 10:
                    nudgeCamera(2, x, y, speed);
                    nudgeCamera(8, x, y, speed);
                    break;
                default:
                    
            }
        }
    }

    /**
     * Moves the camera along one axis by at most step, so that the point drifts back to the screen
     * centre. Example with a 320 high screen (half 160), moving up: for y = 500, cameraY = 400,
     * the point is 100 below the top, short of 160, and the gap is |500 - 400 - 160| = 60. With
     * step 8, cameraY becomes 392; with step 100, the gap is smaller than step, so cameraY becomes
     * 340 and the point sits exactly at the centre.
     */
    public final void nudgeCamera(int direction, int x, int y, int step) {
        switch (direction) {
            case 1:
                // Vertical upward scrolling happens only when the map is at least as tall as the
                // screen.
                if (mapHeight >= Platform.getHeight()) {
                    if (y - (Platform.getHeight() >> 1) <= 0) {
                        if (cameraY <= 0) {
                            break;
                        }
                        // Near the top of the map the camera keeps moving up until cameraY reaches
                        // 0, instead of following the centre rule.
                        if (Math.abs(y - cameraY - (Platform.getHeight() >> 1)) < step) {
                            cameraY -= Math.abs(y - cameraY - (Platform.getHeight() >> 1));
                            break;
                        } else {
                            cameraY -= step;
                            break;
                        }
                    }
                    if (y - cameraY < Platform.getHeight() >> 1) {
                        if (Math.abs(y - cameraY - (Platform.getHeight() >> 1)) < step) {
                            cameraY -= Math.abs(y - cameraY - (Platform.getHeight() >> 1));
                            break;
                        } else {
                            cameraY -= step;
                            break;
                        }
                    }
                    break;
                }
                break;
            case 2:
                // Near the bottom of the map the camera moves down until it reaches mapHeight
                // minus the screen height, then stops.
                if (mapHeight - y <= Platform.getHeight() >> 1) {
                    if (cameraY >= mapHeight - Platform.getHeight()) {
                        break;
                    }
                    if (Math.abs(y - cameraY - (Platform.getHeight() >> 1)) < step) {
                        cameraY += Math.abs(y - cameraY - (Platform.getHeight() >> 1));
                        break;
                    } else {
                        cameraY += step;
                        break;
                    }
                }
                if (y - cameraY > Platform.getHeight() >> 1) {
                    if (Math.abs(y - cameraY - (Platform.getHeight() >> 1)) < step) {
                        cameraY += Math.abs(y - cameraY - (Platform.getHeight() >> 1));
                        break;
                    } else {
                        cameraY += step;
                        break;
                    }
                }
                break;
            case 4:
                // True when the point lies in the leftmost half screen of the map; here the camera
                // heads toward cameraX = 0.
                if (x - (Platform.getWidth() >> 1) <= 0) {
                    if (cameraX <= 0) {
                        break;
                    }
                    if (Math.abs(x - cameraX - (Platform.getWidth() >> 1)) < step) {
                        cameraX -= Math.abs(x - cameraX - (Platform.getWidth() >> 1));
                        break;
                    } else {
                        cameraX -= step;
                        break;
                    }
                }
                if (x - cameraX < Platform.getWidth() >> 1) {
                    if (Math.abs(x - cameraX - (Platform.getWidth() >> 1)) < step) {
                        cameraX -= Math.abs(x - cameraX - (Platform.getWidth() >> 1));
                    } else {
                        cameraX -= step;
                    }
                }
                // This branch can move the camera right even while the direction is left: it runs
                // when the point is right of centre and still within the first half screen.
                if (x - cameraX > Platform.getWidth() >> 1 && x <= Platform.getWidth() >> 1) {
                    if (Math.abs(x - cameraX - (Platform.getWidth() >> 1)) < step) {
                        cameraX += Math.abs(x - cameraX - (Platform.getWidth() >> 1));
                        break;
                    } else {
                        cameraX += step;
                        break;
                    }
                }
                break;
            case 8:
                // Mirror of the left case, measured from the right edge of the map: the camera
                // stops at mapWidth minus the screen width.
                if (mapWidth - x <= Platform.getWidth() >> 1) {
                    if (cameraX >= mapWidth - Platform.getWidth()) {
                        break;
                    }
                    if (Math.abs(x - cameraX - (Platform.getWidth() >> 1)) < step) {
                        cameraX += Math.abs(x - cameraX - (Platform.getWidth() >> 1));
                        break;
                    } else {
                        cameraX += step;
                        break;
                    }
                }
                if (x - cameraX > Platform.getWidth() >> 1) {
                    if (Math.abs(x - cameraX - (Platform.getWidth() >> 1)) < step) {
                        cameraX += Math.abs(x - cameraX - (Platform.getWidth() >> 1));
                    } else {
                        cameraX += step;
                    }
                }
                // Mirrors the extra branch in the left case, pulling the camera left when the
                // point is left of centre and at least half a screen in.
                if (x - cameraX < Platform.getWidth() >> 1 && x >= Platform.getWidth() >> 1) {
                    if (Math.abs(x - cameraX - (Platform.getWidth() >> 1)) < step) {
                        cameraX -= Math.abs(x - cameraX - (Platform.getWidth() >> 1));
                        break;
                    } else {
                        cameraX -= step;
                        break;
                    }
                }
                break;
            default:
                
        }
        // Saved even when no branch moved the camera, so scrollTo's next direction is measured
        // from this offset.
        lastCameraX = cameraX;
        lastCameraY = cameraY;
    }

    /**
     * Also updates the saved offset, so the next scrollTo measures its direction from the new
     * position.
     */
    public final void setScrollX(int x) {
        cameraX = x;
        lastCameraX = x;
    }

    public final void setScrollY(int y) {
        cameraY = y;
        lastCameraY = y;
    }

    /**
     * At most 40 pairs are recorded in one frame; the ones beyond are not. pairs is null until
     * savePairs has run.
     */
    private void addPair(Sprite first, Sprite second) {
        if (pendingPairCount < pairs.length) {
            pairs[pendingPairCount][0] = first;
            pairs[pendingPairCount][1] = second;
            pendingPairCount++;
            pairCount++;
        }
    }

    /**
     * Gives addPair 40 fresh rows, so the rows that savePairs handed to savedPairs are never
     * written again.
     */
    private void allocatePairs() {
        clearPairs();
        pairs = new Sprite[40][2];
    }

    private void clearPairs() {
        pairs = null;
        pendingPairCount = 0;
        pairCount = 0;
    }

    private void clearSavedPairs() {
        savedPairs = null;
        savedPairCount = 0;
    }

    /**
     * Copies only the row references of the first pairCount rows. This is enough because
     * allocatePairs then replaces pairs with new rows, leaving the saved rows untouched.
     */
    private void savePairs() {
        savedPairCount = pairCount;
        if (savedPairCount != 0) {
            savedPairs = new Sprite[savedPairCount][2];
            System.arraycopy(pairs, 0, savedPairs, 0, savedPairCount);
        } else {
            clearSavedPairs();
        }
        allocatePairs();
    }

    /**
     * Lists every partner of sprite in last frame's pairs, or returns null when it has none. The
     * 50-slot scratch array is enough, because at most 40 pairs are stored per frame.
     */
    private Sprite[] pairsOf(Sprite sprite) {
        Sprite[] found = new Sprite[50];
        int n = 0;
        for (int i = 0; i < savedPairCount; i++) {
            if (savedPairs[i][0] == sprite) {
                found[n] = savedPairs[i][1];
                n++;
            } else if (savedPairs[i][1] == sprite) {
                found[n] = savedPairs[i][0];
                n++;
            }
        }
        if (n > 0) {
            Sprite[] result = new Sprite[n];
            System.arraycopy(found, 0, result, 0, n);
            return result;
        }
        return null;
    }

    /**
     * Same search as pairsOf, but over this frame's pairs.
     */
    private Sprite[] pendingPairsOf(Sprite sprite) {
        Sprite[] found = new Sprite[50];
        int n = 0;
        for (int i = 0; i < pairCount; i++) {
            if (pairs[i][0] == sprite) {
                found[n] = pairs[i][1];
                n++;
            } else if (pairs[i][1] == sprite) {
                found[n] = pairs[i][0];
                n++;
            }
        }
        if (n > 0) {
            Sprite[] result = new Sprite[n];
            System.arraycopy(found, 0, result, 0, n);
            return result;
        }
        return null;
    }

    /**
     * Reports ended contacts. For each target, each partner from last frame that is missing from
     * this frame gets a kind 1 message. Example: a target touched B and C last frame and only B
     * now, so one message is sent, with C first and the target second.
     */
    private void addTargetCollisions() {
        for (int i = 0; i < targetCount; i++) {
            boolean send = true;
            Sprite[] saved = pairsOf(targets[i]);
            Sprite[] pending = pendingPairsOf(targets[i]);
            if (saved != null) {
                for (int j = 0; j < saved.length; j++) {
                    send = true;
                    if (pending != null) {
                        for (int k = 0; k < pending.length; k++) {
                            if (pending[k] == saved[j]) {
                                send = false;
                                break;
                            }
                        }
                    }
                    if (send) {
                        sendCollision(saved[j], targets[i], 1);
                    }
                }
            }
        }
    }

    /**
     * Each release method calls the object's own teardown, then drops the reference, so repeat
     * calls do nothing.
     */
    public final void releaseLayer() {
        if (layer != null) {
            layer.release();
            layer = null;
        }
    }

    public final void releaseEngine() {
        if (engine != null) {
            engine.clear();
            engine = null;
        }
    }

    public final void releaseEffects() {
        if (effects != null) {
            effects.clear();
            effects = null;
        }
    }

    /**
     * The argument must not be null, because its level field is set to this right away.
     */
    public final void setTilemap(HitTracker tilemap) {
        this.tilemap = tilemap;
        this.tilemap.level = this;
    }

    public final void releaseTilemap() {
        if (tilemap != null) {
            tilemap.clear();
            tilemap = null;
        }
    }
}
