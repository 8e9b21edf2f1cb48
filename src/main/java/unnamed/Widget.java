/*
 * Base item placed in a Panel: a type code, its text or lines, a font id and an optional value.
 * The value may be a String, String[], nested Widget or Widget[], with index picking one element
 * of an array. setOrigin stores the panel origin, and layout places the item at that origin plus
 * an offset. getTotalSize and getMaxWidth follow nested widgets and otherwise use BitmapFont sizes
 * for the font; subclasses override paint to draw.
 */
package unnamed;

public class Widget {
	public int type;
	public int index;
	public Object value;
	public int[] intData;
	public String text;
	public String[] lines;
	public int fontId;
	public int extra = 0;
	public int anchor = 17;
	public int x;
	public int y;
	public int height;
	public int boundX;
	public int boundY;

	public Widget(int type, String text, int extra) {
		this.type = type;
		if (text != null) this.text = text;
		value = null;
	}

	public Widget(int type, String[] lines, int extra) {
		this.type = type;
		if (lines != null) this.lines = lines;
		value = null;
	}

	/**
	 * Keeps only the origin passed by Panel.add.
	 */
	public final void setOrigin(int boundX, int boundY, int unusedA, int unusedB) {
		this.boundX = boundX;
		this.boundY = boundY;
	}

/**
 * Sets x = boundX + dx, so an origin of 10 and a dx of 4 give 14; call after setOrigin.
 */
public final void layout(int dx, int dy, int unusedA, int height) {
		this.x = boundX + dx;
		this.y = boundY + dy;
		this.height = height;
	}

    public void paint(Graphics2 graphics, int anchor) {
    }

/**
 * Types 0, 1, 6, 10 and 11 take a nested widget's size or one font advance. Type 9 takes one
 * advance per entry of a String[] value, or of intData when value is null, so 4 entries with
 * advance 12 give 48. Other types give 0.
 */
public final int getTotalSize() {
        int total = 0;
        if (this.value != null) {
            switch (this.type) {
            default: break;
            case 6:
            case 11:
            case 10:
            case 0:
            case 1:
                if (this.value instanceof Widget) {
                    return total + ((Widget) this.value).getTotalSize();
                } else if (this.value instanceof Widget[]) {
                    return total
                    + ((Widget[]) this.value)[this.index].getTotalSize();
                } else {
                    return total + BitmapFont.getAdvance(this.fontId);
                }
            case 9:
                return total + ((String[]) this.value).length * BitmapFont.getAdvance(this.fontId);
            }
        }
        switch (this.type) {
        default: break;
        case 6:
        case 11:
        case 10:
        case 0:
        case 1:
            return total + BitmapFont.getAdvance(this.fontId);
        case 9:
            return total + this.intData.length * BitmapFont.getAdvance(this.fontId);
        }
        return total;
    }

/**
 * Returns the widest string in pixels for the item's text, value or nested widget; type 9 with no
 * value gives 0.
 */
public final int getMaxWidth() {
        int maxWidth = 0;
        switch (this.type) {
        default: break;
        case 6:
        case 11:
        case 10:
        case 0:
        case 1:
            if (this.value != null) {
            	if (this.value instanceof String) {
            		maxWidth = BitmapFont.stringWidth(this.fontId, (String) this.value);
            	} else if (this.value instanceof String[]) {
            		maxWidth = BitmapFont.stringWidth(this.fontId, ((String[]) this.value)[this.index]);
            	} else if (this.value instanceof Widget) {
                    maxWidth = ((Widget) this.value).getMaxWidth();
                } else if (this.value instanceof Widget[]) {
                    maxWidth = ((Widget[]) this.value)[this.index].getMaxWidth();
                }
            } else {
                maxWidth = BitmapFont.stringWidth(this.fontId, this.text);
            }
            break;
        case 9:
            if (this.value != null) {
            	String[] strs = (String[]) this.value;
            	for (int lineIndex = 0; lineIndex < strs.length; lineIndex++) {
            		maxWidth = Math.max(maxWidth, BitmapFont.stringWidth(this.fontId, strs[lineIndex]));
            	}
            }
            break;
        }
        return maxWidth;
    }
}
