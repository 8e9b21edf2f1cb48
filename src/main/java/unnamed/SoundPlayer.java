/*
 * Plays one sound through a javax.microedition.media Player that is built lazily. The source is
 * the in-memory data when set, otherwise the class resource at resourcePath, and typeIndex picks
 * the content type. play prepares and starts the player; after a failed start it releases the
 * player and tries again. release tears the player down, so the next prepare builds a fresh one.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundPlayer
        extends AudioClip
        implements PlayerListener {
    private static final String[] MIME_TYPES = new String[]{
        "midi", "x-wav", "amr", "x-ogg", "mpeg", "aac"
    };
    private int typeIndex;
    private byte[] data;
    private String resourcePath;
    private int loopCount;
    private Player player;

    public SoundPlayer(int typeIndex, String resourcePath) {
        this.typeIndex = typeIndex;
        this.resourcePath = resourcePath;
        AudioClip.register(this);
    }

    /**
     * Applied only when prepare creates a player, so a change takes effect after the next release.
     */
    public final void setLoopCount(int n) {
        this.loopCount = n;
    }

    /**
     * Makes up to three attempts, calling Platform.sleep(2000) after each failed start. It returns
     * at once when prepare leaves no player.
     */
    public final void play() {
        int failed;
        int attempts;
        attempts = 0;
        do {
            this.prepare();
            if (this.player == null) return;
            failed = 0;
            try {
                this.player.start();
            }
            catch (Exception exception) {
                failed = 1;
            }
            if (failed == 0) return;
            ++attempts;
            this.release();
            Platform.sleep(2000);
        } while (failed != 0 && attempts < 3);
        if (failed == 0) return;
    }

    /**
     * An existing player is only prefetched again. Realize, prefetch and setLoopCount each have
     * their own guard, so a failure in one still lets the next step run.
     */
    private void prepare() {
        if (this.player != null) {
            try {
                this.player.prefetch();
            }
            catch (Exception e) {}
            return;
        }
        InputStream stream = null;
        if (this.data != null) {
            stream = new ByteArrayInputStream(this.data, 0, this.data.length);
        } else {
            stream = this.getClass().getResourceAsStream(this.resourcePath);
        }
        try {
            // typeIndex 0 gives audio/midi. An index outside 0 to 5 throws inside this try, which
            // leaves player null.
            final String contentType = "audio/" + SoundPlayer.MIME_TYPES[this.typeIndex];
            this.player = Manager.createPlayer(stream, contentType);
            try {
                this.player.realize();
            }
            catch (Exception e) {}
            try {
                this.player.prefetch();
            }
            catch (Exception e) {}
            try {
                this.player.setLoopCount(this.loopCount);
            }
            catch (Exception e) {}
        }
        catch (Exception e) {
            if (this.player != null) {
                try {
                    this.player.close();
                }
                catch (Exception closeError) {}
                this.player = null;
            }
        }
        finally {
            // The stream is closed whether or not the player could be created
            try {
                if (stream != null) {
                    stream.close();
                }
            }
            catch (Exception e) {}
        }
    }

    public final void release() {
        if (this.player == null) {
            return;
        }
        try {
            if (this.player != null) {
                this.player.stop();
            }
        }
        catch (Exception e) {}
        try {
            if (this.player != null) {
                this.player.deallocate();
            }
        }
        catch (Exception e) {}
        if (this.player != null) {
            try {
                this.player.close();
            }
            catch (Exception e) {}
        }
        this.player = null;
    }

    public static final void warmUp() {
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
    }
}
