/*
 * Draws a window of its lines, one every itemHeight pixels, starting at scrollOffset. For types
 * other than 13 it adds up and down arrows from the dialogArrow image when lines lie above or
 * below the window. Type 1 only draws. Type 13 advances one line every 20 paint calls and returns
 * to the top 20 calls after the last line comes into view. Both scroll checks use visibleCount as
 * computed by the latest paint.
 */
package unnamed;

public final class ScrollingList extends Widget {
    public int scrollOffset = 0;
    public int visibleCount;
    public int itemHeight = 15;
    public int scrollTimer = 0;

    public ScrollingList(int type, String[] lines, int extra) {
        super(type, lines, extra);
    }

public final void paint(Graphics2 graphics, int anchor) {
        if (lines != null) {
            switch (type) {
            case 1:
                // Rows that fit plus one, so height 40 gives 40 / 15 + 1 = 3 rows at y, y + 15 and
                // y + 30, the last one partly beyond the height.
                visibleCount = height / itemHeight + 1;
                for (int index = scrollOffset; index < scrollOffset + visibleCount && index < lines.length; index++) {
                    BitmapFont.drawString(1, lines[index], x, y + (index - scrollOffset) * itemHeight,
                            anchor);
                }
                break;
            case 13:
                visibleCount = height / itemHeight + 1;
                if (canScrollDown()) {
                    // The counter wraps past 10000, and the offset moves when the counter reaches
                    // 19 modulo 20, once per 20 calls.
                    if (scrollTimer < 10000) {
                        scrollTimer++;
                    } else {
                        scrollTimer = 0;
                    }
                    if (scrollTimer % 20 == 19) {
                        scrollOffset++;
                    }
                } else if (scrollOffset + visibleCount == lines.length) {
                    if (scrollTimer < 10000) {
                        scrollTimer++;
                    } else {
                        scrollTimer = 0;
                    }
                    if (scrollTimer % 20 == 19) {
                        scrollOffset = 0;
                    }
                }
                for (int index = scrollOffset; index < scrollOffset + visibleCount && index < lines.length; index++) {
                    BitmapFont.drawString(1, lines[index], x, y + (index - scrollOffset) * itemHeight,
                            anchor);
                }
                break;
            }
        }
        Bitmap bitmap = ImageCache.get(GameConstants.dialogArrow);
        // The up arrow shows the top half of the image, the down arrow the bottom half
        if (canScrollUp() && type != 13) {
            // The subtraction binds before the shift, so (screen width - image width) / 2 centres
            // the arrow.
            graphics.setClip(Platform.getWidth() - bitmap.getWidth() >> 1, GameConstants.LIST_TOP - (bitmap.getHeight() >> 1), bitmap.getWidth(), bitmap.getHeight() >> 1);
            graphics.drawImage(bitmap, Platform.getWidth() - bitmap.getWidth() >> 1, GameConstants.LIST_TOP - (bitmap.getHeight() >> 1), 0);
        }
        if (canScrollDown() && type != 13) {
            // The clip starts at the list bottom while the image is drawn half its height higher,
            // so only its lower half shows below the list.
            graphics.setClip(Platform.getWidth() - bitmap.getWidth() >> 1, GameConstants.LIST_TOP
                            + GameConstants.LIST_HEIGHT,
                    bitmap.getWidth(), bitmap.getHeight() >> 1);
            graphics.drawImage(bitmap, Platform.getWidth() - bitmap.getWidth() >> 1, GameConstants.LIST_TOP
                            + GameConstants.LIST_HEIGHT - (bitmap.getHeight() >> 1),
                    0);
        }
    }

    public final boolean canScrollUp() {
        if (scrollOffset <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Before the first paint visibleCount is 0, so this is true whenever lines is non-empty.
     */
    public final boolean canScrollDown() {
        if (lines == null || scrollOffset + visibleCount >= lines.length) {
            return false;
        }
        return true;
    }
}
