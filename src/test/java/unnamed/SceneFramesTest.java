package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SceneFramesTest {
    /**
     * Raw frames (the test's /raw-frames/: frame 0 empty, width 0; frame 1 one pixel): both
     * pending, the decoding ends with frame 1 made.
     */
    @Test
    public void rawDecodingEndsAfterAnEmptyFrame() throws Exception {
        GameHarness.start();
        FrameCache cache = new FrameCache("raw-frames/i", "raw-frames/d", "raw-frames/p");
        cache.loadIndex();
        cache.markPending(0);
        cache.markPending(1);
        boolean done = false;
        for (int i = 0; i < 5 && !done; i++) {
            done = cache.isDone();
        }
        assertTrue(done);
        assertNotNull(cache.frames[1]);
        GameHarness.assertNoExceptions();
    }
}
