package unnamed;

/** Rectangle tests and the readers of the game's packed strings and images. */
public final class Collision {

    /** A count, then that many strings. */
    public static final String[] readStrings(DataStream in) {
        // A count read past the end is 0, which gives an empty array.
        String[] strings = new String[in.readCount()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = in.readString();
        }
        return strings;
    }

    /** Reads n images as groups of loadGlyph; flags[i] of each group's first entry is its size. */
    public static final void readBitmaps(DataStream in, Bitmap[] out, byte[] flags, int n) {
        // The step is the group size loadGlyph has just stored, so the images of one group are
        // passed over together. flags needs an entry at every group start.
        for (int i = 0; i < n; i += flags[i]) {
            loadGlyph(in, out, flags, i, i);
        }
    }

    /**
     * A group: one byte for its size (images sharing one set of settings), then per image an int
     * length and that many PNG bytes. The size is kept in sizes[index].
     */
    public static final void loadGlyph(DataStream in, Bitmap[] images, byte[] sizes, int index, int id) {
        int group = in.readByte();
        // A size below 1 would stall the callers' loops.
        if (group < 1) {
            group = 1;
        }
        for (int k = 0; k < group; k++) {
            // At the end of input readInt gives 0, so an empty byte array is read.
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            // Every image of one group is created with the same id.
            images[index + k] = Platform.createImage(id, data, 0, data.length);
        }
        sizes[index] = (byte) group;
    }

    /** At least two digits, e.g. ':' in radix 16 gives "3A". */
    public static final String toRadix(char c, int radix) {
        // Only a single digit is padded. Codes of 256 and above keep all their digits.
        String digits = Integer.toString(c, radix).toUpperCase();
        return digits.length() < 2 ? "0".concat(digits) : digits;
    }

    /** Boxes that only touch count as overlapping. */
    public static final boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 <= x2 + w2 && x2 <= x1 + w1 && y1 <= y2 + h2 && y2 <= y1 + h1;
    }

    /** True only when the rectangles share an area; touching edges do not count. */
    public static final boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }
}
