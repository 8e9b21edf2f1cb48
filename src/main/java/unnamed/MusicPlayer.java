/*
 * Plays one background track at a time through a single static AudioClip, remembering the last
 * requested track and loop flag so replay can restart it; disabling releases the clip at once.
 */
package unnamed;

// Background music playback: wraps an audio clip created by Platform and
// tracks on/off + current track + looping flags.
public final class MusicPlayer {
    public static boolean enabled = false;
    public static AudioClip player;
    public static int currentTrack = -1;
    public static boolean looping = false;

    public static final void setEnabled(boolean value) {
        enabled = value;
        if (!enabled) {
            stop();
        }
    }

    public static final boolean isEnabled() {
        return enabled;
    }

    public static final void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static final void replay() {
        play(currentTrack, looping);
    }

    public static final void play(int track, boolean loop) {
        // Track 1 is played but not remembered, so a later replay restarts the previous track;
        // tracks 8 and above are remembered but never played.
        if (track != 1) {
            currentTrack = track;
            looping = loop;
        }
        if (!enabled) {
            return;
        }
        if (track >= 8) {
            return;
        }
        stop();
        if (player == null) {
            player = Platform.newItem(0, "/" + track + ".mid");
        }
        if (isEnabled()) {
            int i = 1;
            if (loop) {
                i = -1;
            }
            player.setLoopCount(i);
            player.play();
        }
    }
}
