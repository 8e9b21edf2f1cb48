/*
 * Reads records of the game's packed data from a DataStream opened on a path: readAll loads a flat
 * list of int key/value pairs and up to four groups of id-tagged arrays, and the get methods then
 * search them linearly by key. Each readAll drops what the previous one loaded, so lookups only
 * see the latest record. getInt falls back to defaultValue for a missing key, while the array
 * getters return null.
 */
package unnamed;

// Reader for the game's packed binary data: key/value int pairs plus
// id-tagged boolean, byte, short and int blocks, read from a DataStream.
public final class PackedData {
    /**
     * Returned by getInt for a key with no pair; public, so a caller can pick another fallback.
     */
    public int defaultValue = Integer.MAX_VALUE;
    private int [] intPairs = null;
    private int [] blockIds = null;
    private int [][] intBlocks = null;
    private int [] shortIds = null;
    private short [][] shortBlocks = null;
    private int [] byteIds = null;
    private byte [][] byteBlocks = null;
    private int [] boolIds = null;
    private boolean [][] boolBlocks = null;
    private DataStream stream = null;

    public PackedData(String dataPath) {
        stream = Platform.openDataStream(dataPath);
    }

    /**
     * Reads eight ints straight from the stream at its current position, bypassing the stored
     * blocks; using it between records changes where the next readAll starts.
     */
    public final int [] readInts8() {
        int [] buffer = new int[8];
        for (int i = 0; i < 8; i++) {
            buffer[i] = stream.readInt();
        }
        return buffer;
    }

    private void clearBlocks() {
        intPairs = null;
        boolIds = null;
        boolBlocks = null;
        byteIds = null;
        byteBlocks = null;
        shortIds = null;
        shortBlocks = null;
        blockIds = null;
        intBlocks = null;
    }

    /**
     * Afterwards stream is null, so any further read or a second close throws.
     */
    public final void close() {
        intPairs = null;
        boolIds = null;
        boolBlocks = null;
        byteIds = null;
        byteBlocks = null;
        shortIds = null;
        shortBlocks = null;
        blockIds = null;
        intBlocks = null;
        stream.close();
        stream = null;
    }

    public final void readAll() {
        clearBlocks();
        // The stream holds the pair count first; doubling it gives the number of ints, key then
        // value for each pair.
        int intPairCount = stream.readInt() * 2;
        // One int packs four block counts, a byte each, boolean lowest to int highest: 0x02000103
        // means 3 boolean, 1 byte, 0 short and 2 int blocks.
        int packed = stream.readInt();
        int boolCount = packed & 0xFF;
        int byteCount = (packed & 0xFF00) >> 8;
        int shortCount = (packed & 0xFF0000) >> 16;
        // The shift is signed, so the int-block count must stay below 128 or it turns negative and
        // the array allocation throws.
        int intCount = (packed & ~0xFFFFFF) >> 24;
        if (intPairCount != 0) {
            intPairs = new int[intPairCount];
            for (int i = 0; i < intPairCount; i++) {
                intPairs[i] = stream.readInt();
            }
        }
        // Sections follow the pairs in this fixed order; each block is an id, a length and then
        // that many values.
        if (boolCount != 0) {
            readBoolBlocks(boolCount);
        }
        if (byteCount != 0) {
            readByteBlocks(byteCount);
        }
        if (shortCount != 0) {
            readShortBlocks(shortCount);
        }
        if (intCount != 0) {
            readIntBlocks(intCount);
        }
    }

    private void readBoolBlocks(int count) {
        boolIds = new int[count];
        boolBlocks = new boolean[count][];
        for (int i = 0; i < count; i++) {
            boolIds[i] = stream.readInt();
            int length = stream.readInt();
            boolBlocks[i] = new boolean[length];
            for (int j = 0; j < length; j++) {
                boolBlocks[i][j] = stream.readBoolean();
            }
        }
    }

    private void readByteBlocks(int count) {
        if (count != 0) {
            byteIds = new int[count];
            byteBlocks = new byte[count][];
            for (int i = 0; i < count; i++) {
                byteIds[i] = stream.readInt();
                int length = stream.readInt();
                byteBlocks[i] = new byte[length];
                for (int j = 0; j < length; j++) {
                    byteBlocks[i][j] = stream.readByte();
                }
            }
        }
    }

    private void readShortBlocks(int count) {
        if (count != 0) {
            shortIds = new int[count];
            shortBlocks = new short[count][];
            for (int i = 0; i < count; i++) {
                shortIds[i] = stream.readInt();
                int length = stream.readInt();
                shortBlocks[i] = new short[length];
                for (int j = 0; j < length; j++) {
                    shortBlocks[i][j] = stream.readShort();
                }
            }
        }
    }

    private void readIntBlocks(int count) {
        if (count != 0) {
            blockIds = new int[count];
            intBlocks = new int[count][];
            for (int i = 0; i < count; i++) {
                blockIds[i] = stream.readInt();
                int length = stream.readInt();
                intBlocks[i] = new int[length];
                for (int j = 0; j < length; j++) {
                    intBlocks[i][j] = stream.readInt();
                }
            }
        }
    }

    public final int getInt(int key) {
        int result = defaultValue;
        if (intPairs != null) {
            // Keys sit at even indexes with their value next; the first matching key wins, so
            // pairs {5, 9, 5, 7} give 9 for key 5.
            for (int i = 0; i < intPairs.length; i += 2) {
                if (key == intPairs[i]) {
                    return intPairs[i + 1];
                }
            }
        }
        return result;
    }

    /**
     * kind 0 to 3 selects the boolean, byte, short or int ids; returns the first position whose id
     * equals key, or -1, and the ids array for that kind must already be loaded.
     */
    private int findIndex(int key, int kind) {
        int result = -1;
        switch (kind) {
            case 0:
                for (int i = 0; i < boolIds.length; i++) {
                    if (key == boolIds[i]) {
                        result = i;
                        break;
                    }
                }
                break;
            case 1:
                for (int i = 0; i < byteIds.length; i++) {
                    if (key == byteIds[i]) {
                        result = i;
                        break;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < shortIds.length; i++) {
                    if (key == shortIds[i]) {
                        result = i;
                        break;
                    }
                }
                break;
            case 3:
                for (int i = 0; i < blockIds.length; i++) {
                    if (key == blockIds[i]) {
                        result = i;
                        break;
                    }
                }
                break;
        }
        return result;
    }

    /**
     * The stored array itself is returned, so changes by the caller show in later lookups; null
     * when no byte blocks were read or the id is absent.
     */
    public final byte [] getBytes(int key) {
        if (byteBlocks == null) {
            return null;
        }
        int index = findIndex(key, 1);
        if (byteBlocks != null && index != -1) {
            return byteBlocks[index];
        }
        return null;
    }

    /**
     * Same lookup as getBytes, over the short blocks.
     */
    public final short [] getShorts(int key) {
        if (shortBlocks == null) {
            return null;
        }
        int index = findIndex(key, 2);
        if (shortBlocks != null && index != -1) {
            return shortBlocks[index];
        }
        return null;
    }

    /**
     * Same lookup as getBytes, over the int blocks.
     */
    public final int [] getInts(int key) {
        if (intBlocks == null) {
            return null;
        }
        int index = findIndex(key, 3);
        if (intBlocks != null && index != -1) {
            return intBlocks[index];
        }
        return null;
    }
}
