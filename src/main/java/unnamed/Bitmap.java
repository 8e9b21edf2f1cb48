/*
 * Wraps an lcdui Image so that drawing calls and size queries all reach it through one reference.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** An image loaded by Platform. */
public final class Bitmap {
    public final Image image;

    public Bitmap(Image image) {
        this.image = image;
    }

    public final int getWidth() {
        return image.getWidth();
    }

    public final int getHeight() {
        return image.getHeight();
    }
}
