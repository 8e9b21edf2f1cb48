package unnamed;

import java.util.Vector;

/** A sound the game can play; every clip made is kept so that all can be stopped at once. */
public abstract class AudioClip {
    private static final Vector clips = new Vector();

    public static final void register(AudioClip clip) {
        clips.addElement(clip);
    }

    /** Releases every registered clip, e.g. when the program is hidden or leaves. */
    public static final void stopAll() {
        // Nothing ever removes an entry from the private list, so each call releases every clip
        // ever registered, including ones already released.
        for (int i = clips.size() - 1; i >= 0; i--) {
            ((AudioClip) clips.elementAt(i)).release();
        }
    }

    public abstract void setLoopCount(int n);

    public abstract void play();

    public abstract void release();
}
