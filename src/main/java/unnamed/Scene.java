/*
 * Reads a resource that lists entries, each a list of tile references, and tiles, each a list of
 * frame placements. Only the frames that needed entries reach are loaded through the shared
 * FrameCache, and each entry's bounding box is derived from them. An entry becomes needed once
 * newSprite or newSpriteFlagged gives it bounds, which must happen after initTables and before
 * load, since load skips entries that have no bounds. refresh is then polled until the cache is
 * done, and reset empties everything for the next round.
 */
package unnamed;

/**
 * Holds per-entry tile lists, per-tile frame placements and per-entry bounding boxes, and loads
 * their frames through the shared FrameCache. Call initTables before load, refresh or newSprite,
 * because it allocates animations and bounds.
 */
public final class Scene {
    private String resourcePath;
    public FrameCache cache;
    /**
     * Per entry, shorts whose low 12 bits index a tile.
     */
    public short[][] animations;
    /**
     * Per tile, triples of frame index, x stored times four, and y.
     */
    public short[][] pixelRefs;
    public short[][] extraA;
    public short[][] extraB;
    /**
     * Per entry, minX, minY, maxX and maxY; a non-null entry is needed, and all zeros means its
     * box is not computed yet.
     */
    public short[][] bounds;

    public Scene(String resourcePath) {
        this.resourcePath = resourcePath;
        cache = new FrameCache("i", "p", "d");
    }

    public final void load() {
        try {
            DataStream stream;
            int flags = (stream = Platform.openDataStream(new StringBuffer().append("/").append(resourcePath).toString())).readInt();
            short entryCount = stream.readShort();
            short tileCount = stream.readShort();
            // Sized from the first load's tile count and kept for later loads.
            if (pixelRefs == null) {
                pixelRefs = new short[tileCount][];
            }
            // One bit per tile reached by a needed entry; only those tiles keep their placements
            // and mark their frames.
            byte[] usedBits = new byte[tileCount + 7 >> 3];
            for (int entry = 0; entry < entryCount; entry++) {
                int n = stream.readUnsignedByte() & 0xff;
                if (bounds[entry] == null) {
                    // An unneeded entry's n shorts take 2n bytes.
                    stream.skip(n * 2);
                } else {
                    animations[entry] = new short[n];
                    for (int k = 0; k < n; k++) {
                        animations[entry][k] = stream.readShort();
                        int t = animations[entry][k] & 0xfff;
                        usedBits[t >> 3] |= 1 << (t & 7);
                    }
                }
            }
            if ((flags & 1) != 0) {
                if (extraA == null) {
                    extraA = new short[tileCount][];
                    extraB = new short[tileCount][];
                }
                for (int tileIdx = 0; tileIdx < tileCount; tileIdx++) {
                    if ((usedBits[tileIdx >> 3] >> (tileIdx & 7) & 1) == 0) {
                        // The skip sizes match the reads below: 6 bytes per placement triple and 8
                        // bytes per group of four extra shorts.
                        stream.skip((stream.readUnsignedByte() & 0xff) * 6);
                        stream.skip((stream.readUnsignedByte() & 0xff) << 3);
                        stream.skip((stream.readUnsignedByte() & 0xff) << 3);
                    } else {
                        int n = stream.readUnsignedByte() & 0xff;
                        pixelRefs[tileIdx] = new short[n * 3];
                        int j = 0;
                        while (j < pixelRefs[tileIdx].length) {
                            pixelRefs[tileIdx][j] = stream.readShort();
                            // A frame shared by several placements is counted only once by the
                            // cache.
                            cache.markPending(pixelRefs[tileIdx][j++]);
                            pixelRefs[tileIdx][j++] = stream.readShort();
                            pixelRefs[tileIdx][j++] = stream.readShort();
                        }
                        int extraACount;
                        if ((extraACount = stream.readUnsignedByte() & 0xff) > 0) {
                            extraA[tileIdx] = new short[extraACount << 2];
                            for (int m = 0; m < extraA[tileIdx].length; m++)
                                extraA[tileIdx][m] = stream.readShort();
                        }
                        int extraBCount;
                        if ((extraBCount = stream.readUnsignedByte() & 0xff) > 0) {
                            extraB[tileIdx] = new short[extraBCount << 2];
                            for (int p = 0; p < extraB[tileIdx].length; p++)
                                extraB[tileIdx][p] = stream.readShort();
                        }
                    }
                }
            } else {
                for (int tileIdx = 0; tileIdx < tileCount; tileIdx++) {
                    if ((usedBits[tileIdx >> 3] >> (tileIdx & 7) & 1) == 0) {
                        stream.skip((stream.readUnsignedByte() & 0xff) * 6);
                    } else {
                        int n = stream.readUnsignedByte() & 0xff;
                        pixelRefs[tileIdx] = new short[n * 3];
                        int j = 0;
                        while (j < pixelRefs[tileIdx].length) {
                            pixelRefs[tileIdx][j] = stream.readShort();
                            cache.markPending(pixelRefs[tileIdx][j++]);
                            pixelRefs[tileIdx][j++] = stream.readShort();
                            pixelRefs[tileIdx][j++] = stream.readShort();
                        }
                    }
                }
            }
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        System.gc();
    }

    public final void setBatchSize(int batchSize) {
        // A value of 1 decodes every pending frame in one refresh call, and larger values spread
        // them over about that many calls. It must be at least 1, since the cache divides by it.
        cache.batchSize = batchSize;
    }

    public final boolean refresh() {
        if (!cache.isDone())
            return false;
        // Only boxes that are still all zero, as newSpriteFlagged allocates them, are computed;
        // other entries keep theirs.
        for (int i = bounds.length - 1; i >= 0; i--) {
            if (bounds[i] == null || bounds[i][0] != 0 || bounds[i][1] != 0 || bounds[i][2] != 0 || bounds[i][3] != 0)
                continue;
            recomputeBounds(i);
        }
        return true;
    }

    public final FrameCursor newSprite(Sprite sprite, int index) {
        return newSpriteFlagged(sprite, index, true);
    }

    public final FrameCursor newSpriteFlagged(Sprite sprite, int index, boolean looping) {
        if (bounds[index] == null) {
            // New bounds are all zero, so the next completed refresh computes them.
            bounds[index] = new short[4];
        }
        return new FrameCursor(sprite, this, index, looping);
    }

    /**
     * Needs animations to be at least as long as bounds, as initTables sizes them; extraA and
     * extraB are left as they are.
     */
    public final void reset() {
        if (bounds == null)
            return;
        for (int i = bounds.length - 1; i >= 0; i--) {
            bounds[i] = null;
            animations[i] = null;
        }
        if (pixelRefs != null) {
            for (int i = pixelRefs.length - 1; i >= 0; i--) {
                pixelRefs[i] = null;
            }
        }
        cache.clear();
    }

    /**
     * Boxes every decoded frame placed by the entry's tiles and skips frames that are not loaded.
     * x is the stored value shifted right by two, so 40 means 10, and right and bottom add the
     * frame's width and height.
     */
    public final void recomputeBounds(int i) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = -2147483647;
        int maxY = -2147483647;
        for (int k = animations[i].length - 1; k >= 0; k--) {
            int t = animations[i][k] & 0xfff;
            if (pixelRefs[t] != null) {
                short[] ss = pixelRefs[t];
                int m = 0;
                while (m < ss.length) {
                    short ref = ss[m++];
                    if (cache.frames[ref] == null) {
                        m += 2;
                        continue;
                    }
                    int x;
                    if ((x = ss[m++] >> 2) < minX)
                        minX = x;
                    short y;
                    if ((y = ss[m++]) < minY)
                        minY = y;
                    int right;
                    if ((right = x + cache.frames[ref].getWidth()) > maxX)
                        maxX = right;
                    int bottom;
                    if ((bottom = y + cache.frames[ref].getHeight()) > maxY)
                        maxY = bottom;
                }
            }
        }
        // Values are truncated to short, so with no loaded frame the minimums store -1 and the
        // maximums store 1.
        bounds[i][0] = (short) minX;
        bounds[i][1] = (short) minY;
        bounds[i][2] = (short) maxX;
        bounds[i][3] = (short) maxY;
    }

    /**
     * Sizes animations and bounds from the entry count that follows the 4-byte flags. A failure
     * leaves them null.
     */
    public final void initTables() {
        // Loads the cache index first, so cache.frames exists before load marks frames and
        // recomputeBounds reads them.
        cache.loadIndex();
        try {
            DataStream stream;
            (stream = Platform.openDataStream(new StringBuffer().append("/").append(resourcePath).toString())).skip(4);
            short count = stream.readShort();
            animations = new short[count][];
            bounds = new short[count][];
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        System.gc();
    }
}
