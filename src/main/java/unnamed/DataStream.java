/*
 * A DataStream owns its in-memory copy of the resource, and every typed read goes to that copy.
 * After each read, skip or failed read the method calls check, so eof always matches the bytes
 * left. Callers can loop on eof instead of counting bytes. No IOException leaves the class: each
 * method catches it and returns a neutral value.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A resource read whole into memory, so that eof is known at once. The game's own formats: a
 * string is a UTF string, a count an unsigned short, a section header a 4-byte tag. A read past
 * the end gives 0 (or an empty string) and leaves eof set.
 */
public final class DataStream {
    public boolean eof;
    private DataInputStream in;

    public DataStream(DataInputStream source) {
        byte[] data = new byte[0];
        try {
            byte[] buffer = new byte[4096];
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Copies the resource in 4096-byte chunks until read returns -1 at the end of the
            // stream.
            for (int n; (n = source.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
            source.close();
        } catch (IOException e) {}
        in = new DataInputStream(new ByteArrayInputStream(data));
        // If reading fails part-way, data is still the empty array and the partial bytes are
        // dropped, so eof starts true.
        eof = data.length == 0;
    }

    private void check() {
        try {
            // For a ByteArrayInputStream, available() is the count of unread bytes, so eof turns
            // true as soon as the last byte is consumed, not on the next read.
            eof = in.available() <= 0;
        } catch (IOException e) {
            eof = true;
        }
    }

    public final String readString() {
        return readUTF();
    }

    public final void skipHeader() {
        skip(4);
    }

    public final int readCount() {
        try {
            // Two big-endian bytes, so a count is 0 to 65535.
            return in.readUnsignedShort();
        } catch (IOException e) {
            return 0;
        } finally {
            check();
        }
    }

    public final int readInt() {
        try {
            return in.readInt();
        } catch (IOException e) {
            return 0;
        } finally {
            check();
        }
    }

    public final short readShort() {
        try {
            return in.readShort();
        } catch (IOException e) {
            return 0;
        } finally {
            check();
        }
    }

    public final int readUnsignedByte() {
        try {
            return in.readUnsignedByte();
        } catch (IOException e) {
            return 0;
        } finally {
            check();
        }
    }

    public final byte readByte() {
        try {
            return in.readByte();
        } catch (IOException e) {
            return 0;
        } finally {
            check();
        }
    }

    public final boolean readBoolean() {
        // Any nonzero byte reads as true.
        return readByte() != 0;
    }

    public final String readUTF() {
        try {
            return in.readUTF();
        } catch (IOException e) {
            return "";
        } finally {
            check();
        }
    }

    public final void readFully(byte[] buffer) {
        readFully(buffer, 0, buffer.length);
    }

    public final void readFully(byte[] buffer, int offset, int length) {
        try {
            // When too few bytes are left, the buffer is only partly filled, the rest keeps its
            // old contents, and check then sets eof.
            in.readFully(buffer, offset, length);
        } catch (IOException e) {
        } finally {
            check();
        }
    }

    public final void skip(int count) {
        try {
            // Near the end this may skip fewer than count bytes without any error.
            in.skipBytes(count);
        } catch (IOException e) {
        } finally {
            check();
        }
    }

    public final void close() {
        try {
            in.close();
        } catch (IOException e) {}
    }
}
