package unnamed;

public final class BitmapFont {

	private static Bitmap[] glyphImages;

	private static byte[] matrixSizes;

    private static int capStart = 65;
	private static int capEnd = 90;
	private static int smallStart = 97;
	private static int smallEnd = 122;
	private static int capCount = capEnd - capStart;
	private static int smallCount = smallEnd - smallStart;
	private static int totalRange = capCount + smallCount;

	private static String ligatureFrom;
	private static String ligatureTo;
	private static byte[] ligatureStyles;
	private static String[] extraChars;
	private static byte[] glyphFlags;
	private static byte[] advances;
	private static byte[] glyphTop;
	private static byte[] glyphBottom;
	private static byte[] glyphSpacing;
	private static byte[][] metrics;
	private static boolean[] glyphFallback;
	private static boolean[] glyphShadow;
	private static byte[] spaceWidths;

	public static byte[] tracking;

	public static String currentFontPath;

	public static final boolean updateFontForLanguage() {
		String path;
		String lang = GameMidlet.langCodes[GameMidlet.langIndex].toLowerCase();
		if (lang.equals("el")) {
			path = "/font__el";
			capStart = 913;
			capEnd = 937;
			smallStart = 945;
			smallEnd = 969;
		} else if (lang.equals("ru")) {
			path = "/font__ru";
			capStart = 1040;
			capEnd = 1071;
			smallStart = 1072;
			smallEnd = 1103;
		} else {
			path = "/font";
			capStart = 65;
			capEnd = 90;
			smallStart = 97;
			smallEnd = 122;
		}
		capCount = capEnd - capStart;
		smallCount = smallEnd - smallStart;
		totalRange = capCount + smallCount;
		boolean changed = !path.equals(currentFontPath);
		if (changed && glyphImages != null && glyphImages.length > 0) {
			for (int i = glyphImages.length - 1; i > -1; i--) {
				glyphImages[i] = null;
			}
		}
		currentFontPath = path;
		return changed;
	}

	public static final void load(DataStream resources) {
		updateFontForLanguage();
		BitmapFont.fontCount = resources.readShort();
		BitmapFont.glyphImages = new Bitmap[BitmapFont.fontCount];
		matrixSizes = new byte[BitmapFont.fontCount];
		for (int i = 0; i < BitmapFont.fontCount; i += matrixSizes[i]) {
			Collision.loadGlyph(resources, glyphImages, matrixSizes, i, -1);
		}
		ligatureFrom = resources.readUTF();
		ligatureTo = resources.readUTF();
		ligatureStyles = new byte[resources.readShort()];
		if (ligatureStyles.length > 0) {
			resources.readFully(ligatureStyles);
		}
		resources.readShort();
		extraChars = new String[BitmapFont.fontCount];
		advances = new byte[BitmapFont.fontCount];
		glyphFlags = new byte[BitmapFont.fontCount];
		glyphTop = new byte[BitmapFont.fontCount];
		glyphBottom = new byte[BitmapFont.fontCount];
		glyphSpacing = new byte[BitmapFont.fontCount];
		glyphFallback = new boolean[BitmapFont.fontCount];
		glyphShadow = new boolean[BitmapFont.fontCount];
		metrics = new byte[BitmapFont.fontCount][];
		tracking = new byte[BitmapFont.fontCount];
		spaceWidths = new byte[BitmapFont.fontCount];
		resources.readShort();
		for (int i = 0; i < BitmapFont.fontCount; i++) {
			int group = matrixSizes[i];
			extraChars[i] = resources.readUTF();
			glyphFallback[i] = false;
			metrics[i] = null;
			tracking[i] = 0;
			for (int metaCount = resources.readShort(); --metaCount >= 0;) {
				switch (resources.readByte()) {
				case 0:
					glyphFallback[i] = resources.readBoolean();
					break;
				case 1:
					int metrics_len = resources.readShort();
					metrics[i] = new byte[metrics_len];
					if (metrics_len > 0) {
						resources.readFully(metrics[i]);
					}
					advances[i] = (byte) (metrics[i][3] + metrics[i][4]);
					break;
				case 2:
					tracking[i] = resources.readByte();
					break;
				case 3:
					glyphSpacing[i] = resources.readByte();
					break;
				case 4:
					advances[i] = resources.readByte();
					break;
				case 5:
					glyphTop[i] = resources.readByte();
					break;
				case 6:
					glyphBottom[i] = resources.readByte();
					break;
				case 7:
					glyphShadow[i] = resources.readByte() != 0;
					break;
				case 8:
					spaceWidths[i] = resources.readByte();
					break;
				}
			}
			if (spaceWidths[i] <= 0) {
				spaceWidths[i] = metrics[i][2];
			}
			// following entries of the same group share this entry's settings
			for (; group > 1; group--) {
				i++;
				extraChars[i] = extraChars[i - 1];
				advances[i] = advances[i - 1];
				glyphFlags[i] = glyphFlags[i - 1];
				glyphFallback[i] = glyphFallback[i - 1];
				metrics[i] = metrics[i - 1];
				tracking[i] = tracking[i - 1];
				spaceWidths[i] = spaceWidths[i - 1];
				glyphTop[i] = glyphTop[i - 1];
				glyphBottom[i] = glyphBottom[i - 1];
				glyphSpacing[i] = glyphSpacing[i - 1];
				glyphShadow[i] = glyphShadow[i - 1];
			}
		}
	}

	public static int fontCount;

	public static final void drawChars(int n, char[] chars, int offset, int length, int x, int y, int anchor) {
		Graphics2 graphics = Platform.getScreen();
		if (metrics != null && n < metrics.length) {
			Bitmap matrix = glyphImages[n];
			int top = glyphTop[n];
			int bottom = glyphBottom[n];
			int spacing = glyphSpacing[n];
			boolean byGroup = glyphFallback[n];
			int glyphCount = metrics[n].length / 5;
			if ((anchor & 8) != 0) {
				x -= charsWidth(n, chars, 0, length);
			} else if ((anchor & 1) != 0) {
				x -= charsWidth(n, chars, 0, length) >> 1;
			}
			if ((anchor & 32) != 0) {
				y -= advances[n];
			} else if ((anchor & 2) != 0) {
				y = y - (advances[n] >> 1) + (spacing + metrics[n][(glyphCount - 10 + 9) * 5 + 3]);
			}
			int clipX = graphics.getClipX();
			int clipY = graphics.getClipY();
			int clipW = graphics.getClipWidth();
			int clipH = graphics.getClipHeight();
			int glyphIndex = 0;
			int spaceW = spaceWidths[n];
			int glyphW = 0;
			int glyphH = 0;
			int offsetY = 0;
			int tr = tracking[n];
			int extraBase = totalRange + 2;
			if (byGroup) {
				extraBase = smallCount + 1;
			}
			int lim = offset + length;
			for (int i = offset; i < lim; i++) {
				char ch = chars[i];
				if (byGroup && (ch >= capStart && ch <= capEnd || ch >= smallStart && ch <= smallEnd)
						|| smallStart != 97 && ch >= 'a' && ch <= 'z') {
					ch = normalizeChar(ch);
				} else if (smallStart != 97 && ch >= 'a' && ch <= 'z') {
					ch = normalizeChar(ch);
				}
				byte accent = 0;
				char isSmall = '\u0000';
				char isCap = ch >= capStart && ch <= capEnd ? '\u0001' : '\u0000';
				if (isCap == 0) {
					isSmall = (!byGroup ? ch >= smallStart && ch <= smallEnd : false) ? '\u0001' : '\u0000';
				}
				if (isCap == 0 && isSmall == 0) {
					int nl = ligatureFrom.length();
					for (int i3 = 0; i3 < nl; i3++) {
						if (ligatureFrom.charAt(i3) == ch) {
							ch = ligatureTo.charAt(i3);
							accent = ligatureStyles[i3];
							if (byGroup) {
								ch = normalizeChar(ch);
							}
							break;
						}
					}
					isCap = ch >= capStart && ch <= capEnd ? '\u0001' : '\u0000';
					isSmall = 0;
					if (isCap == 0) {
						isSmall = (!byGroup ? ch >= smallStart && ch <= smallEnd : false) ? '\u0001' : '\u0000';
					}
				}
				if (isCap != 0) {
					glyphIndex = ch - capStart;
				} else if (isSmall != 0) {
					glyphIndex = ch - smallStart + capCount + 1;
					if (ch == 'i' && accent == 0) {
						accent = 10;
					}
				} else {
					if (ch == ' ' || ch == 160) {
						x += spaceW + tr;
						continue;
					}
					int ne = extraChars[n].length();
					char alt = ch;
					if (byGroup) {
						if (ch == 231) { alt = 199; }
						else if (ch == 261) { alt = 260; }
						else if (ch == 281) { alt = 280; }
						else if (ch == 322) { alt = 321; }
					}
					for (int i5 = 0; i5 < ne; i5++) {
						char char3;
						if ((char3 = extraChars[n].charAt(i5)) == ch || byGroup && char3 == alt) {
							glyphIndex = i5 + extraBase;
							break;
						}
					}
				}
				int metricBase = glyphIndex * 5;
				int srcX = metrics[n][metricBase++] & 255;
				int srcY = metrics[n][metricBase++] & 255;
				glyphW = metrics[n][metricBase++];
				glyphH = metrics[n][metricBase++];
				offsetY = metrics[n][metricBase];
				graphics.setClip(x, y+offsetY, glyphW, glyphH);
				graphics.drawImage(matrix, x - srcX, y - srcY + offsetY, 20);
				if (accent > 0) {
					int accentX = glyphW >> 1;
					int baseY = offsetY;
					int accentIndex = accent;
					if (accent == 2) {
						accentX += glyphW >> 1;
					}
					if (accent > 1) {
						accentIndex = accent - 1;
					}
					metricBase = (glyphCount - 10 + accentIndex) * 5;
					srcX = metrics[n][metricBase++] & 255;
					srcY = metrics[n][metricBase++] & 255;
					int accentW = metrics[n][metricBase++];
					int accentH = metrics[n][metricBase];
					int accentCenter = (accentX + top) + (accentIndex == 1 ? accentW >> 1: accentIndex == 2 ? -(accentW >> 1): 0);
					int accentY = isSmall != 0 ? baseY + bottom : baseY + spacing;
					int accentLeft = accentCenter - (accentW >> 1);
					graphics.setClip(x + accentLeft, y + accentY - (accentH), accentW, accentH);
					graphics.drawImage(matrix, x + accentLeft - srcX, y + accentY - (srcY) - (accentH), 20);
				}
				x += glyphW + tr;
			}
			graphics.setClip(clipX, clipY, clipW, clipH);
		}
	}

	public static final void drawString(int index, String text, int x, int y, int anchor) {
		int len = copyToCharBuffer(text);
		drawChars(index, charBuffer, 0, len, x, y, anchor);
	}

	public static final int stringWidth(int index, String text) {
		if (metrics == null || index >= metrics.length) {
			return -1;
		}
		int total = 0;
		int len = text.length();
		for (int i = 0; i < len; i++) {
			total += charWidth(index, text.charAt(i));
		}
		return total - tracking[index];
	}

	public static final int charsWidth(int n, char[] chars, int start, int end) {
		if (start > chars.length) {
			return 0;
		}
		int total = 0;
		for (int i = start; i < end; i++) {
			total += charWidth(n, chars[i]);
		}
		return total;
	}

	public static final int charWidth(int n, char ch) {
		if (metrics == null || n >= metrics.length) {
			return -1;
		}
		boolean byGroup = glyphFallback[n];
		char isSmall = '\u0000';
		int glyphIndex = 0;
		char isCap = ch >= capStart && ch <= capEnd ? '\u0001' : '\u0000';
		if (isCap == 0) {
			isSmall = (!byGroup ? ch >= smallStart && ch <= smallEnd : false) ? '\u0001' : '\u0000';
		}
		if (isCap == 0 && isSmall == 0) {
			int nl = ligatureFrom.length();
			for (int i = 0; i < nl; i++) {
				if (ligatureFrom.charAt(i) == ch) {
					ch = ligatureTo.charAt(i);
					break;
				}
			}
		}
		if (byGroup && (ch >= capStart && ch <= capEnd || ch >= smallStart && ch <= smallEnd || smallStart != 97 && ch >= 'a' && ch <= 'z')) {
			ch = normalizeChar(ch);
		}
		if (ch >= capStart && ch <= capEnd) {
			glyphIndex = ch - capStart;
		} else if (ch >= smallStart && ch <= smallEnd) {
			glyphIndex = ch - smallStart + capCount + 1;
			if (byGroup) {
				glyphIndex -= capCount + 1;
			}
		} else if (ch == ' ' || ch == 160) {
			return spaceWidths[n] + tracking[n];
		} else {
			int ne = extraChars[n].length();
			for (int i = 0; i < ne; i++) {
				if (extraChars[n].charAt(i) == ch) {
					glyphIndex = byGroup ? i + totalRange - smallCount + 1 : i + totalRange + 2;
					return metrics[n][glyphIndex * 5 + 2] + tracking[n];
				}
			}
		}
		return metrics[n][glyphIndex * 5 + 2] + tracking[n];
	}

	public static final char normalizeChar(char ch) {
		if (ch >= capStart && ch <= capEnd) {
			return ch;
		}
		if (ch == 962) { // sigma final
			return 931; // Σ
		}
		return (char) (ch + capStart - smallStart);
	}

	public static final int getAdvance(int n) {
		try {
			return advances[n];
		} catch (Exception e) {
			return 0;
		}
	}

	private static char[] charBuffer = new char[64];

	private static int copyToCharBuffer(String s) {
		int len = s.length();
		if (charBuffer.length < len) {
			charBuffer = new char[len];
		}
		s.getChars(0, len, charBuffer, 0);
		return len;
	}
}
