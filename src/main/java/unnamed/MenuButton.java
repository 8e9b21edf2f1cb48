/*
 * Draws a menu widget according to its type. The static selection is shared by every button: it
 * hides types 0 and 6 while negative, and shows a marker image beside them while it is 0. For type
 * 0, showingMenu picks a different marker placed at a quarter of the screen width. Images come
 * from ImageCache and are skipped when missing. Types 8, 10 and 11 draw only text, with the
 * caller's alignment, and type 7 draws nothing.
 */
package unnamed;

public final class MenuButton extends Widget {

	public MenuButton(int type, String text, int index) {
		super(type, text, index);
	}
	public static int selection=-1;


    public final void paint(Graphics2 graphics, int alignment) {
        switch (type) {
            case 0:
                if (selection < 0) {
                    return;
                }
                if (selection == 0) {
                    if (!GameController.showingMenu) {
                        if (ImageCache.get(GameConstants.showFrame1) != null) {
                            graphics.drawImage(ImageCache.get(GameConstants.showFrame1), Platform.getWidth() >> 1, y, 3);
                        }
                    } else if (ImageCache.get(GameConstants.helpArrow) != null) {
                        graphics.drawImage(ImageCache.get(GameConstants.helpArrow), Platform.getWidth() >> 2, y, 3);
                    }
                }
                BitmapFont.drawString(1, text, x, y, 3);
                return;
            case 6:
                if (selection < 0) {
                    return;
                }
                if (ImageCache.get(GameConstants.middleTitle) != null) {
                    graphics.drawImage(ImageCache.get(GameConstants.middleTitle), x, y, 3);
                }
                if (selection == 0) {
                    if (ImageCache.get(GameConstants.showFrame1) != null) {
                        graphics.drawImage(ImageCache.get(GameConstants.showFrame1), Platform.getWidth() >> 1, y + 1, 3);
                    }
                }
                BitmapFont.drawString(1, text, x, y, 3);
                return;
            case 7:
                return;
            case 8:
                // Font 0 is used only for type 8; every other drawn type uses font 1.
                BitmapFont.drawString(0, text, x, y, alignment);
                return;
            case 10:
            case 11:
                BitmapFont.drawString(1, text, x, y, alignment);
                break;
            default:
                break;
        }
    }
}
