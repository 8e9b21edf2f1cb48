/*
 * Runs the game on its own thread and connects MIDP canvas callbacks to the scene. startGame
 * spawns a thread that waits for the canvas to be shown, caches the screen size, loads fonts and
 * creates the GameMidlet scene. It then calls runFrame repeatedly until stopGame sets state to 1,
 * after which the MIDlet is destroyed. Drawing is a handshake: repaintAndWait raises the painting
 * flag and blocks the game thread until paint, on the UI thread, has handed the Graphics to
 * Platform and called scene.startGame. Hide and show callbacks set flags that make the loop stop
 * the scene and wait, and a landscape screen blocks key input and draws a notice instead.
 */
package unnamed;

import norrelin.PlatformMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {
    public static GameCanvas instance = null;
    /**
     * 0 while the loop runs and 1 to end it; the loop reads it at the top of each iteration.
     */
    private static int state;
    private static Thread gameThread;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Written by system callbacks and read by the game thread, so volatile keeps each thread
     * seeing the other's writes.
     */
    private volatile boolean shown;
    private volatile boolean hidden;
    /**
     * When true, the loop repaints once after the next frame and then clears it;
     * Platform.requestInit sets it again.
     */
    public static boolean needsInit = true;
    public static GameMidlet scene;
    private static volatile boolean paused;
    /**
     * Time of the last unpaused frame; a gap of more than 2500 ms before the next one is handled
     * as a stall.
     */
    private static volatile long lastActiveTime;
    private boolean landscape = false;
    private boolean orientationBlocked = false;
    private static volatile boolean painting;

    public GameCanvas() {
        instance = this;
    }

public final void startGame() {
        state = 0;
        gameThread = new Thread(this);
        gameThread.start();
    }

/**
 * The loop finishes its current frame before it sees state 1, but audio stops at once.
 */
public final void stopGame() {
        state = 1;
        AudioClip.stopAll();
    }

public final void showNotify() {
        shown = true;
    }

    public final void hideNotify() {
        hidden = true;
        shown = false;
        AudioClip.stopAll();
    }

    public static final void pauseTicks() {
        paused = true;
    }

/**
 * Refreshing lastActiveTime before clearing paused keeps the time spent paused from counting as a
 * stall.
 */
public static final void resume() {
        lastActiveTime = System.currentTimeMillis();
        paused = false;
    }

    /**
     * Any exception from the loop is dropped, and the MIDlet is destroyed whether the loop ended
     * normally or not.
     */
    public final void run() {
        try {
            gameLoop();
        } catch (Exception e) {} 
        PlatformMIDlet.activeInstance.notifyDestroyed();
    }

    /**
     * Waits at most 100 polls of 10 ms, about one second, for the canvas to become current, and
     * calls setCurrent only if it still is not.
     */
    private void gameLoop() {
        // The host makes startApp's setCurrent take effect later; setting it again before then
        // has the host hide the canvas after showing it.
        for (int i = 0; i < 100 && PlatformMIDlet.display.getCurrent() != this; i++) {
            Platform.sleep(10);
        }
        if (PlatformMIDlet.display.getCurrent() != this) {
            PlatformMIDlet.display.setCurrent(this);
        }
        screenWidth = getWidth();
        screenHeight = getHeight();
        Platform.loadFonts();
        scene = new GameMidlet();
        // lastActiveTime starts at 0, so without this the first unpaused frame would see a gap
        // equal to the whole clock value and fire the stall handling; resume clears it.
        pauseTicks();
        while (state != 1) {
            // Checked before runFrame so a hidden app stops the scene and blocks before doing any
            // frame work.
            handleHiddenState();
            scene.runFrame();
            if (needsInit) {
                needsInit = false;
                // Blocks the game thread until paint has run with the painting flag set.
                repaintAndWait();
            }
            // While paused, frames still run, but neither the stall check nor the timestamp update
            // happens.
            if (paused) {
                continue;
            }
            // A long stall between frames is treated like the app having been hidden
            if (System.currentTimeMillis() - lastActiveTime > 2500) {
                // hideNotify stops audio and showNotify sets shown again, so the next
                // handleHiddenState stops the scene, sleeps once for 100 ms and carries on instead
                // of blocking.
                hideNotify();
                showNotify();
            }
            lastActiveTime = System.currentTimeMillis();
        }
    }

    /**
     * The inner loop sleeps at least once and then keeps sleeping until shown is set; the outer
     * loop repeats if hideNotify ran again during that wait.
     */
    private void handleHiddenState() {
        if (hidden) {
            scene.stopGame();
            while (hidden) {
                hidden = false;
                do {
                    Platform.sleep(100);
                } while (!shown);
            }
        }
    }

/**
 * Keys are dropped while the landscape notice is up, and also before gameLoop has created the
 * scene.
 */
public final void keyPressed(int keyCode) {
        if (orientationBlocked) {
            return;
        }
        int key = mapKeyCode(keyCode);
        if (scene != null) {
            scene.onKeyPressed(key);
        }
    }

public final void keyReleased(int keyCode) {
        if (orientationBlocked) {
            return;
        }
        int key = mapKeyCode(keyCode);
        if (scene != null) {
            scene.onKeyReleased(key);
        }
    }

/**
 * Digits map to 1 to 10, so KEY_NUM5 (53) gives 1 + 5 = 6. Star and pound give 11 and 12, the
 * listed negative codes give 13 to 20, and any other code gives -1.
 */
public static final int mapKeyCode(int i) {
        switch (i) {
        case Canvas.KEY_NUM0:
        case Canvas.KEY_NUM1:
        case Canvas.KEY_NUM2:
        case Canvas.KEY_NUM3:
        case Canvas.KEY_NUM4:
        case Canvas.KEY_NUM5:
        case Canvas.KEY_NUM6:
        case Canvas.KEY_NUM7:
        case Canvas.KEY_NUM8:
        case Canvas.KEY_NUM9:
            return 1 + (i - KEY_NUM0);
        case Canvas.KEY_STAR:
            return 11;
        case Canvas.KEY_POUND:
            return 12;
        // Device-specific navigation and soft key codes
        case -1:
            return 17;
        case -2:
            return 18;
        case -3:
            return 19;
        case -4:
            return 20;
        case -6:
            return 14;
        case -7:
            return 15;
        case -8:
            return 13;
        case -5:
            return 16;
        }
        return -1;
    }

/**
 * Draws only during a repaintAndWait handshake; repaints that the system requests on its own
 * return at once.
 */
public final synchronized void paint(Graphics graphics) {
        if (!painting) {
            return;
        }
        Platform.graphics = graphics;
        Platform.screen.graphics = graphics;
        screenWidth = getWidth();
        screenHeight = getHeight();
        // The scene is stopped only on the first landscape paint, which orientationBlocked
        // records, and it is not drawn while the screen stays wider than tall.
        landscape = getWidth() > getHeight();
        if (landscape) {
            if (!orientationBlocked) {
                orientationBlocked = true;
                if (scene != null) {
                    scene.stopGame();
                }
            }
            graphics.setClip(0, 0, getWidth(), getHeight());
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(0xFFFFFF);
            graphics.drawString("Orientation Not Supported", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
            return;
        } else if (orientationBlocked) {
            orientationBlocked = false;
        }
        try {
            Graphics localGraphics;
            if ((localGraphics = Platform.graphics) == null) {
                return;
            }
            // Undoes any translation so the scene draws from the canvas origin; a translation of
            // (5, 3) becomes (0, 0).
            localGraphics.translate(-localGraphics.getTranslateX(), -localGraphics.getTranslateY());
            // Exceptions here are swallowed so the flag below is still cleared and the waiting
            // game thread is released.
            scene.startGame();
        } catch (Exception e) {}
        painting = false;
    }

/**
 * serviceRepaints asks for the pending paint to run now; the loop then polls every 10 ms until
 * paint clears the flag.
 */
public static final void repaintAndWait() {
        painting = true;
        instance.repaint();
        instance.serviceRepaints();
        while (painting) {
            Platform.sleep(10);
        }
    }

    public final void sizeChanged(int width, int height) {
    }
}
