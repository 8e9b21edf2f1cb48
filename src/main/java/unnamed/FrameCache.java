/*
 * Loads image frames in batches spread over repeated calls, from the files named by the three
 * paths. loadIndex reads a flags word and the frame count and sizes every per-frame array. Callers
 * then call markPending for each frame they need and poll isDone until it returns true. Bit 0 of
 * the flags picks the format: when clear, each frame is rebuilt as a PNG in pngBuffer from shared
 * blocks plus per-frame data; when set, frames are colour-indexed pixel runs in numbered group
 * files, expanded to ARGB. Progress is kept in loadedMask, lastIndex and the two counters, which a
 * finished load or clear resets.
 */
package unnamed;

public final class FrameCache {
    /**
     * Decoded images by frame index; a non-null entry is not decoded again until clear empties it.
     */
    public Bitmap[] frames;
    /**
     * Eleven bytes per frame, read by loadPng: width (0-1), height (2-3), bit depth (4), the
     * header chunk's check bytes (5-8) and the shared block index (9-10). It is static, so every
     * instance shares it, and it is nulled when a PNG load finishes.
     */
    public static byte[][] indexRecords;
    public byte[] pngBuffer;
    /**
     * Size of the largest assembled PNG over all frames; it is computed only while zero, so the
     * first PNG load fixes it for later loads.
     */
    private int bufferSize;
    private static final byte[] pngSignature = { -119, 80, 78, 71, 13, 10, 26, 10 };
    /**
     * Bit 0 set selects the raw loader and means the offsets come from the index file.
     */
    private int flags;
    private String imagePath;
    private String dataPath;
    private String offsetPath;
    /**
     * One bit per frame, set by markPending and cleared as each frame is handled.
     */
    private byte[] loadedMask;
    /**
     * Distinct frames marked; loading ends when decodedCount, the frames handled so far, reaches
     * it.
     */
    private int pendingCount;
    private int decodedCount;
    /**
     * Roughly how many isDone calls a load is spread over; it must be at least 1, since both
     * loaders divide by it.
     */
    public int batchSize = 1;
    /**
     * Last frame whose bytes were read from dataStream; -1 means no load is running, so the next
     * load step first reads its tables.
     */
    private int lastIndex = -1;
    private int frameCount;
    /**
     * Group file now open in the raw loader; -1 makes the next raw frame open its file.
     */
    private int lastGroup = -1;
    /**
     * Shared blocks chosen by a frame's block index: palette chunk data for PNG frames, and 4-byte
     * ARGB colour tables for raw frames.
     */
    private byte[][] dataBlocks;
    private byte[][] extraBlocks;
    /**
     * PNG mode: positions in the offset file's data, with one more entry than there are frames.
     * Raw mode: a group number above bit 20 and a position in that group's file below it.
     */
    private int[] offsets;
    private DataStream indexStream;
    private DataStream dataStream;
    public short[] widths;
    public short[] heights;
    private int colorMode;

    public FrameCache(String imagePath, String dataPath, String offsetPath) {
        this.imagePath = imagePath;
        this.dataPath = dataPath;
        this.offsetPath = offsetPath;
        colorMode = 0;
    }

    public final void loadIndex() {
        try {
            this.indexStream = Platform.openDataStream(new StringBuffer().append("/").append(this.imagePath).toString());
            this.flags = this.indexStream.readInt();
            this.frameCount = this.indexStream.readShort();
            this.frames = new Bitmap[this.frameCount];
            // One bit per frame, rounded up to whole bytes: 20 frames give 27 >> 3 = 3 bytes.
            this.loadedMask = new byte[this.frameCount + 7 >> 3];
            this.widths = new short[this.frameCount];
            this.heights = new short[this.frameCount];
            // Raw-format index files hold frameCount + 1 offsets after the count; PNG-format ones
            // hold the per-frame records there instead, which loadPng reads later.
            if ((this.flags & 0x1) != 0) {
                this.offsets = new int[this.frameCount + 1];
                for (int k = 0; k < this.offsets.length; k++) {
                    this.offsets[k] = this.indexStream.readInt();
                }
            }
            this.indexStream.close();
            this.indexStream = null;
        } catch (Exception ex) {
            // A failure is only printed, and any arrays assigned before it stay in place.
            ex.printStackTrace();
        }
    }

    /**
     * Marks a frame as needed only once, so an index that is already set is not counted again;
     * index 10 sets bit 2 of byte 1.
     */
    public final void markPending(int index) {
        int byteIndex = index >> 3;
        int bit = index & 0x7;
        if ((this.loadedMask[byteIndex] >> bit & 0x1) == 0) {
            this.loadedMask[byteIndex] = (byte) (this.loadedMask[byteIndex] | 1 << bit);
            this.pendingCount++;
        }
    }

    /**
     * Forgets every decoded frame and pending mark. Resetting lastIndex and lastGroup makes the
     * next load reread its tables and reopen its group file.
     */
    public final void clear() {
        for (int k = 0; k < this.frames.length; k++) {
            this.frames[k] = null;
        }
        for (int k = 0; k < this.loadedMask.length; k++) {
            this.loadedMask[k] = 0;
        }
        this.lastGroup = -1;
        this.lastIndex = -1;
        this.decodedCount = 0;
        this.pendingCount = 0;
    }

    /**
     * Advances the load by one batch and reports whether every pending frame has been handled;
     * with nothing pending it returns true at once without opening any file.
     */
    public final boolean isDone() {
        if (this.decodedCount >= this.pendingCount)
            return true;
        if ((this.flags & 0x1) == 0) {
            return loadPng();
        }
        return loadRaw();
    }

    /**
     * Decodes up to one batch of pending frames per call, resuming after lastIndex. The first call
     * of a load also reads the blocks, the records and the offset table, and sizes pngBuffer.
     */
    private boolean loadPng() {
        boolean done = false;
        try {
            if (this.lastIndex == -1) {
                DataStream blockStream;
                short blockCount = (blockStream = Platform.openDataStream(new StringBuffer().append("/").append(dataPath).toString())).readShort();
                dataBlocks = new byte[blockCount][];
                extraBlocks = new byte[blockCount][];
                // Each entry is a short length and its bytes, then a short extra length whose
                // bytes follow only when it is positive, so a missing transparency block stays
                // null.
                for (int k = 0; k < blockCount; k++) {
                    dataBlocks[k] = new byte[blockStream.readShort()];
                    blockStream.readFully(dataBlocks[k]);
                    short extraLength;
                    if ((extraLength = blockStream.readShort()) > 0) {
                        extraBlocks[k] = new byte[extraLength];
                        blockStream.readFully(extraBlocks[k]);
                    }
                }
                blockStream.close();
                System.gc();
                Thread.sleep(50L);
                this.indexStream = Platform.openDataStream(new StringBuffer().append("/").append(this.imagePath).toString());
                // Skips the flags word already read by loadIndex; the short that follows is the
                // record count.
                this.indexStream.skip(4);
                short count;
                indexRecords = new byte[(count = this.indexStream.readShort())][11];
                for (int k = 0; k < count; k++) {
                    this.indexStream.readFully(indexRecords[k]);
                }
                this.indexStream.close();
                this.indexStream = null;
                System.gc();
                // The offset file stays open as dataStream, just past its table, for the rest of
                // the load.
                dataStream = Platform.openDataStream(new StringBuffer().append("/").append(offsetPath).toString());
                offsets = new int[dataStream.readShort()];
                for (int k = 0; k < offsets.length; k++) {
                    offsets[k] = dataStream.readInt();
                }
                if (bufferSize == 0) {
                    for (int k = 0; k < count; k++) {
                        short blockIndex = (short) ((0xff & indexRecords[k][9]) << 8 | 0xff & indexRecords[k][10]);
                        // Each frame's length is the next offset minus its own, so the table needs
                        // count + 1 entries.
                        int length = offsets[k + 1] - offsets[k];
                        int size;
                        // 61 fixed bytes: an 8-byte signature, a 25-byte header chunk, 8 bytes
                        // each for the palette and image-data lengths and types, and a 12-byte end
                        // chunk. Transparency adds 8 plus its length. A 100-byte block, 500-byte
                        // frame and 20-byte extra give 61 + 100 + 500 + 28 = 689.
                        if ((size = 61 + dataBlocks[blockIndex].length + length + (extraBlocks[blockIndex] == null ? 0 : 8 + extraBlocks[blockIndex].length)) > bufferSize) {
                            bufferSize = size;
                        }
                    }
                }
                pngBuffer = new byte[bufferSize];
            }
            int decodedThisCall = 0;
            // Frames per call, rounded up: 10 pending with batchSize 3 gives (10 + 2) / 3 = 4.
            int perBatch = (pendingCount + batchSize - 1) / batchSize;
            for (int i2 = lastIndex + 1; i2 < frameCount; i2++) {
                int byteIndex = i2 >> 3;
                int bit = i2 & 0x7;
                if ((loadedMask[byteIndex] >> bit & 0x1) != 0) {
                    short width = (short) ((0xff & indexRecords[i2][0]) << 8 | 0xff & indexRecords[i2][1]);
                    // Only a missing frame with non-zero width is read. Other frames are counted
                    // in the else branch without reading, which leaves lastIndex and the stream
                    // position unchanged.
                    if (frames[i2] == null && width != 0) {
                        if (i2 > lastIndex + 1) {
                            // The stream sits at offsets[lastIndex + 1], just after the last frame
                            // read, so this passes over the data of the unwanted frames in
                            // between.
                            dataStream.skip(offsets[i2] - offsets[lastIndex + 1]);
                        }
                        lastIndex = i2;

                        short height = (short) ((0xff & indexRecords[i2][2]) << 8 | 0xff & indexRecords[i2][3]);
                        this.widths[i2] = width;
                        this.heights[i2] = height;
                        byte depth = this.indexRecords[i2][4];
                        int chunkData = (0xff & this.indexRecords[i2][5]) << 24 | (0xff & this.indexRecords[i2][6]) << 16 |
                                (0xff & this.indexRecords[i2][7]) << 8 | 0xff & this.indexRecords[i2][8];
                        short blockIndex = (short) ((0xff & this.indexRecords[i2][9]) << 8 | 0xff & this.indexRecords[i2][10]);
                        int dataLen = this.offsets[i2 + 1] - this.offsets[i2];
                        int pngLength = 0;

                        // assemble a complete PNG in memory: header, palette, optional transparency, image data and end chunk
                        System.arraycopy(pngSignature, 0, pngBuffer, 0, 8);
                        pngLength = 8;
                        // The header data is 13 bytes: width and height at 4 bytes each, then five
                        // single bytes.
                        writeInt(pngBuffer, pngLength, 13);
                        pngLength += 4;
                        writeInt(pngBuffer, pngLength, 1229472850);
                        pngLength += 4;
                        writeInt(pngBuffer, pngLength, width);
                        pngLength += 4;
                        writeInt(pngBuffer, pngLength, height);
                        pngLength += 4;
                        pngBuffer[(pngLength++)] = depth;
                        pngBuffer[(pngLength++)] = 3;
                        pngBuffer[(pngLength++)] = 0;
                        pngBuffer[(pngLength++)] = 0;
                        pngBuffer[(pngLength++)] = 0;

                        // A chunk's data is followed by 4 check bytes; for the header these come
                        // precomputed from record bytes 5-8.
                        writeInt(pngBuffer, pngLength, chunkData);
                        pngLength += 4;
                        // Each stored block already ends with its own 4 check bytes, so the length
                        // written excludes them and the block is copied whole.
                        writeInt(pngBuffer, pngLength, dataBlocks[blockIndex].length - 4);
                        pngLength += 4;
                        writeInt(pngBuffer, pngLength, 1347179589);
                        pngLength += 4;

                        System.arraycopy(dataBlocks[blockIndex], 0, pngBuffer, pngLength, dataBlocks[blockIndex].length);
                        pngLength += dataBlocks[blockIndex].length;

                        if (extraBlocks[blockIndex] != null) {
                            writeInt(pngBuffer, pngLength, extraBlocks[blockIndex].length - 4);
                            pngLength += 4;
                            writeInt(pngBuffer, pngLength, 1951551059);
                            pngLength += 4;
                            System.arraycopy(extraBlocks[blockIndex], 0, pngBuffer, pngLength, extraBlocks[blockIndex].length);
                            pngLength += extraBlocks[blockIndex].length;
                        }

                        // Frame data is stored the same way, with its last 4 bytes being the
                        // chunk's check value.
                        writeInt(pngBuffer, pngLength, dataLen - 4);
                        pngLength += 4;
                        writeInt(pngBuffer, pngLength, 1229209940);
                        pngLength += 4;

                        // Reading straight into the buffer also leaves the stream at the next
                        // frame's start.
                        dataStream.readFully(pngBuffer, pngLength, dataLen);
                        pngLength += dataLen;

                        // The end chunk has no data: a zero length, its type and fixed check bytes
                        // close the image.
                        writeInt(pngBuffer, pngLength, 0);
                        pngLength += 4;
                        writeInt(pngBuffer, pngLength, 1229278788);
                        pngLength += 4;

                        writeInt(pngBuffer, pngLength, -1371381630);
                        pngLength += 4;

                        frames[i2] = Platform.createImage(0, pngBuffer, 0, pngLength);

                        // Clears the frame's bit by ANDing with its complement, marking the frame
                        // handled.
                        loadedMask[byteIndex] = (byte) (loadedMask[byteIndex] & (1 << bit ^ 0xFFFFFFFF));
                        decodedThisCall++;
                        decodedCount++;

                        // The load ends once every pending frame is handled; otherwise the batch
                        // ends after perBatch decoded frames.
                        if (decodedCount >= pendingCount) {
                            done = true;
                            break;
                        } else if (decodedThisCall >= perBatch) {
                            break;
                        }
                    } else {
                        // Frames that are already present or have zero width are counted without
                        // ending the batch.
                        loadedMask[byteIndex] = (byte) (loadedMask[byteIndex] & (1 << bit ^ 0xFFFFFFFF));
                        decodedThisCall++;
                        decodedCount++;
                        if (decodedCount >= pendingCount) {
                            done = true;
                            break;
                        }
                    }
                }
            }
            if (done) {
                // Drops the per-load tables and resets the counters so the next markPending round
                // starts a fresh load.
                indexRecords = null;
                dataStream.close();
                dataStream = null;
                pngBuffer = null;
                dataBlocks = null;
                extraBlocks = null;
                offsets = null;
                lastIndex = -1;
                decodedCount = 0;
                pendingCount = 0;
            }
        } catch (Exception ex) {
            // An exception leaves done false and the counters as they were, so the next call tries
            // again from where this one stopped.
            ex.printStackTrace();
        }
        System.gc();
        return done;
    }

    /**
     * Raw counterpart of loadPng: each call expands up to one batch of pending frames into ARGB
     * pixels, reading the block file only at the start of a load and opening group files as frames
     * need them.
     */
    private boolean loadRaw() {
        boolean done = false;
        try {
            if (lastIndex == -1) {
                DataStream blockStream;
                short blockCount = (blockStream = Platform.openDataStream(new StringBuffer().append("/").append(dataPath).toString())).readShort();
                dataBlocks = new byte[blockCount][];
                for (int k = 0; k < blockCount; k++) {
                    // Each block is a short length and its bytes; a frame uses one block as its
                    // colour table, at 4 bytes per entry.
                    dataBlocks[k] = new byte[blockStream.readShort()];
                    blockStream.readFully(dataBlocks[k]);
                }
                blockStream.close();
            }
            int decodedThisCall = 0;
            int perBatch = (pendingCount + batchSize - 1) / batchSize;
            for (int i2 = lastIndex + 1; i2 < frameCount; i2++) {
                int byteIndex = i2 >> 3;
                int bit = i2 & 0x7;
                if ((loadedMask[byteIndex] >> bit & 0x1) != 0) {
                    if (frames[i2] != null) {
                        loadedMask[byteIndex] = (byte) (loadedMask[byteIndex] & (1 << bit ^ 0xFFFFFFFF));
                        decodedThisCall++;
                        decodedCount++;
                        if (decodedCount >= pendingCount) {
                            done = true;
                            break;
                        }
                    } else {
                        int group;
                        // An offset of 0x300010 names group 3, the file offsetPath followed by 3,
                        // at position 16 within it.
                        if ((group = offsets[i2] >> 20) != lastGroup) {
                            lastGroup = group;
                            if (dataStream != null) {
                                // Switching groups opens the new file from its start, so the skip
                                // uses the in-file position alone.
                                dataStream.close();
                            }
                            dataStream = Platform.openDataStream(new StringBuffer()
                                    .append("/").append(offsetPath).append(group).toString());
                            dataStream.skip(offsets[i2] & 0xFFFFF);
                        } else if (i2 > lastIndex + 1) {
                            // Within one group the stream sits at offsets[lastIndex + 1], so this
                            // skips the frames in between.
                            dataStream.skip(offsets[i2] - offsets[lastIndex + 1]);
                        }
                        lastIndex = i2;
                        short width;
                        // Reads width, height and block index as shorts, then width × height bytes
                        // with one colour index per pixel; when the width is 0, nothing more is
                        // read.
                        if ((width = dataStream.readShort()) != 0) {
                            short height = dataStream.readShort();
                            short blockIndex = dataStream.readShort();
                            byte[] block = dataBlocks[blockIndex];
                            widths[i2] = width;
                            heights[i2] = height;
                            int pixelCount;
                            int[] pixels = new int[pixelCount = width * height];
                            for (int p = 0; p < pixelCount; p++) {
                                // Each byte picks a 4-byte block entry read as alpha, red, green
                                // and blue: byte 5 gives block bytes 20 to 23.
                                int offset = (dataStream.readUnsignedByte() & 0xFF) << 2;
                                pixels[p] |= (block[offset] & 0xFF) << 24;
                                pixels[p] |= (block[(offset + 1)] & 0xFF) << 16;
                                pixels[p] |= (block[(offset + 2)] & 0xFF) << 8;
                                pixels[p] |= block[(offset + 3)] & 0xFF;
                                if (colorMode == 1) {
                                    // brightened grayscale kept in the green channel only
                                    int argb = pixels[p];
                                    int gray;
                                    int boosted;
                                    // Weights of 299, 587 and 114 per thousand, each term
                                    // truncated, then times 1.5 capped at 255: grey 100 gives 29 +
                                    // 58 + 11 = 98, which is boosted to 147.
                                    if ((boosted = (gray = 299 * (argb >> 16 & 0xFF) / 1000
                                            + 587 * (argb >> 8 & 0xFF) / 1000
                                            + 114 * (argb >> 0 & 0xFF) / 1000) * 15 / 10) > 255) {
                                        boosted = 255;
                                    }
                                    // Keeps alpha, puts the value in green and zeroes red and
                                    // blue.
                                    pixels[p] = (argb & 0xFF000000 | boosted << 8);
                                }
                            }
                            frames[i2] = Platform.createRgbImage(pixels, width, height, true);
                        }
                        // An empty frame (width 0) is cleared and counted too, or loading never ends.
                        loadedMask[byteIndex] = (byte) (loadedMask[byteIndex] & (1 << bit ^ 0xFFFFFFFF));
                        decodedThisCall++;
                        decodedCount++;
                        if (decodedCount >= pendingCount) {
                            done = true;
                            break;
                        } else if (decodedThisCall >= perBatch) {
                            break;
                        }
                    }
                }
            }
            if (done) {
                // Closes the group stream and resets lastGroup so the next load reopens its first
                // file; offsets stay, since loadIndex reads them only once.
                if (dataStream != null) {
                    dataStream.close();
                    dataStream = null;
                }
                lastGroup = -1;
                dataBlocks = null;
                extraBlocks = null;
                lastIndex = -1;
                decodedCount = 0;
                pendingCount = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        System.gc();
        return done;
    }

    /**
     * Stores value big-endian at pos to pos + 3, so 13 becomes 0, 0, 0, 13; the caller advances
     * its own position by 4.
     */
    private void writeInt(byte[] buf, int pos, int value) {
        buf[pos++] = (byte) (value >> 24);
        buf[pos++] = (byte) (value >> 16);
        buf[pos++] = (byte) (value >> 8);
        buf[pos] = (byte) value;
    }
}
