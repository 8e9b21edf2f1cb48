/*
 * Every method forwards to the matching lcdui Graphics call on the graphics field and passes each
 * Bitmap as its wrapped Image. Nothing is cached here, so the clip and colour belong to whichever
 * Graphics the field holds at the time.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** The screen's Graphics as the game draws on it; GameCanvas.paint sets graphics each frame. */
public final class Graphics2 {
    /**
     * Any call made while this is still null throws a NullPointerException.
     */
    public Graphics graphics;

    public final void drawImage(Bitmap bitmap, int x, int y, int anchor) {
        graphics.drawImage(bitmap.image, x, y, anchor);
    }

    /** Draws the region (srcX, srcY, width, height) of the bitmap with the given transform. */
    public final void drawImage(Bitmap bitmap, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
        // This makes the same call as drawRegion below: the transform is one of the lcdui Sprite
        // TRANS_ constants and is applied before the result is anchored at (x, y).
        graphics.drawRegion(bitmap.image, srcX, srcY, width, height, transform, x, y, anchor);
    }

    public final void drawRegion(Bitmap bitmap, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
        graphics.drawRegion(bitmap.image, srcX, srcY, width, height, transform, x, y, anchor);
    }

    /**
     * Angles are in degrees, counterclockwise from three o'clock.
     */
    public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        graphics.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        graphics.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    /**
     * The outline covers width + 1 by height + 1 pixels, while fillRect covers exactly width by
     * height.
     */
    public final void drawRect(int x, int y, int width, int height) {
        graphics.drawRect(x, y, width, height);
    }

    public final void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    /**
     * This replaces the clip and does not intersect it, so a caller can reset it to the full
     * screen.
     */
    public final void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    public final int getClipX() {
        return graphics.getClipX();
    }

    public final int getClipY() {
        return graphics.getClipY();
    }

    public final int getClipWidth() {
        return graphics.getClipWidth();
    }

    public final int getClipHeight() {
        return graphics.getClipHeight();
    }

    /**
     * The colour is 0xRRGGBB, and the top byte is ignored.
     */
    public final void setColor(int rgb) {
        graphics.setColor(rgb);
    }
}
