/*
 * Static bridge from game code to MIDP services: the current Graphics, six system fonts, screen
 * size taken from GameCanvas, thread sleep, MIDlet properties and platform requests, resource
 * streams, images and record storage. Each numeric id uses its own record store named "RMS"
 * followed by the id, with the data in its first record. Most failures are swallowed and returned
 * as null or ignored.
 */
package unnamed;

import norrelin.PlatformMIDlet;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Platform {
    /**
     * Holds the Graphics of the most recent handshake paint in GameCanvas.
     */
    public static Graphics graphics;
    public static final Graphics2 screen = new Graphics2();
    public static Font[] fonts;

/**
 * Indices 0 to 5 are the small, medium and large system fonts, plain at even indices and bold at
 * odd ones; gameLoop fills this before creating the scene.
 */
public static final void loadFonts() {
        fonts = new Font[6];
        fonts[0] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fonts[1] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        fonts[2] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        fonts[3] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        fonts[4] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        fonts[5] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    }

public static final void stopGame() {
        GameCanvas.instance.stopGame();
    }

    /**
     * Zero or a negative value only yields; an interrupt ends the sleep early without error.
     */
    public static final void sleep(int millis) {
        if (millis <= 0) {
            Thread.yield();
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {}
    }

    public static final long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static final void copyArray(Object src, int srcPos,
            Object dest, int destPos, int length) {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    public static final String getAppProperty(String key) {
        return PlatformMIDlet.activeInstance.getAppProperty(key);
    }

    /**
     * Audio is stopped first, a failed request is ignored, and the call then waits 300 ms.
     */
    public static final void platformRequest(String url) {
        AudioClip.stopAll();
        try {
            PlatformMIDlet.activeInstance.platformRequest(url);
        } catch (Exception e) {}
        sleep(300);
    }

    /**
     * Returns null when the resource is missing; the path is resolved through the MIDlet's class.
     */
    public static final DataStream openDataStream(String path) {
        InputStream resourceAsStream;
        if ((resourceAsStream = PlatformMIDlet.activeInstance.getClass().getResourceAsStream(path)) == null) {
            return null;
        }
        return new DataStream(new DataInputStream(resourceAsStream));
    }

/**
 * For id 3 this reads record 1 of store "RMS3", or null if the store or record is missing.
 */
public static final byte[] readRecord(int id) {
        return readRecordBytes(new StringBuffer().append("RMS").append(id).toString(), 0);
    }

public static final void writeRecord(int id, byte[] data, int length) {
        try {
            writeRecordBytes(new StringBuffer().append("RMS").append(id).toString(), 0,
                    data, length);
        } catch (Exception e) {}
    }

/**
 * The store is opened without create, so a missing store throws and yields null. RMS record ids
 * start at 1, hence index + 1. The store is closed in finally, even on the early return.
 */
private static byte[] readRecordBytes(String name, int index) {
        RecordStore store = null;
        try {
            if ((store = RecordStore.openRecordStore(name, false)).getNumRecords() < index + 1) {
                return null;
            }
            return store.getRecord(1 + index);
        } catch (Exception e) {
            return null;
        } finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (RecordStoreException e) {}
            }
        }
    }

    /**
     * Creates the store if needed. For index 2 on an empty store, recordId is 3 and missing is 2,
     * so two one-byte records copied from data[0] are added before data itself, which gives the
     * data id 3 in a fresh store.
     */
    private static void writeRecordBytes(String name, int index, byte[] data, int length) {
        RecordStore store = null;
        try {
            int numRecords = (store = RecordStore.openRecordStore(name, true)).getNumRecords();
            int recordId = index + 1;
            if (numRecords < recordId) {
                // Pad missing records so the target gets the expected record id
                int missing = recordId - numRecords - 1;
                for (int p = 0; p < missing; p++) {
                    store.addRecord(data, 0, 1);
                }
                store.addRecord(data, 0, length);
            } else {
                store.setRecord(1 + index, data, 0, length);
            }
        } catch (Exception e) {} finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (RecordStoreException e) {}
        }
    }

public static final AudioClip newItem(int type, String name) {
        return new SoundPlayer(type, name);
    }

public static final Graphics2 getScreen() {
        return screen;
    }

/**
 * Returns 0 until gameLoop has read the canvas size, since the static field starts at 0.
 */
public static final int getWidth() {
        return GameCanvas.screenWidth;
    }

public static final int getHeight() {
        return GameCanvas.screenHeight;
    }

public static final Bitmap createImage(int id,byte[] data,int offset,int length) {
        Image image = Image.createImage(data, offset, length);
        return new Bitmap(image);
    }

public static final Bitmap loadImage(int id, String path) {
        Image image;
        if ((image = loadImageStream(path)) == null) {
            return null;
        }
        return new Bitmap(image);
    }

private static Image loadImageStream(String path) {
        InputStream resourceAsStream;
        if ((resourceAsStream = PlatformMIDlet.activeInstance.getClass().getResourceAsStream(path)) == null) {
            return null;
        }
        return decodeImage(resourceAsStream);
    }

    /**
     * The stream is closed in every case and a decode failure returns null; a successful decode is
     * followed by a 50 ms sleep.
     */
    private static Image decodeImage(InputStream stream) {
        try {
            Image image = Image.createImage(stream);
            sleep(50);
            return image;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                stream.close();
            } catch (Exception e) {}
        }
    }

public static final Bitmap createRgbImage(int[] rgb, int width, int height, boolean processAlpha) {
        return new Bitmap(Image.createRGBImage(rgb, width, height, processAlpha));
    }

/**
 * The next iteration of the GameCanvas loop will repaint once and wait for it.
 */
public static final void requestInit() {
        GameCanvas.needsInit = true;
    }

public static final boolean isSupported() {
        return true;
    }
}
