/*
 * Groups widgets under shared layout bounds and wraps text into lines of limited pixel width. add
 * passes each widget the panel's origin at the time of the call, so setBounds must come first.
 * wrapText splits a string into words that each end at a break character and packs them into lines
 * measured with BitmapFont. It builds one newline-separated string while counting breaks, then
 * cuts that string into lineCount + 1 trimmed lines.
 */
package unnamed;

import java.util.Vector;

public class Panel {
    public int selectedIndex = -1;
    public int spacing;
    public int originX;
    public int originY;
    public int width;
    public int height;
    public Vector children = new Vector();
    /**
     * Break characters; each stays at the end of the word it closes, so "a,b" splits into "a," and
     * "b".
     */
    private static char[] wrapChars = {
        '\n', ' ', ',', '?', ':', ';', '/', '.', '"', '!', '@'
    };

/**
 * Leaves children null, so the panel cannot take widgets again afterwards.
 */
public final void clear() {
        if (children != null) {
            children.removeAllElements();
            children = null;
        }
    }

public final void add(Widget widget) {
        widget.setOrigin(originX, originY, width, height);
        children.addElement(widget);
    }

    /**
     * Affects only widgets added later, since add copies these values at the time of each call.
     */
    public final void setBounds(int originX, int originY, int width, int height) {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
    }

/**
 * A '|' in the input forces a line break just like '\n'. With ample width, "Hi there" yields the
 * words "Hi " and "there", one line "Hi there", lineCount 0 and a one-element result.
 */
public static final String[] wrapText(String text, int maxWidth, int fontId) {
        String remaining = text.replace('|', '\n');
        int lineWidth = 0;
        int lineCount = 0;
        String currentLine = "";
        String output = "";
        while (remaining != null && remaining.length() > 0) {
            String word;
            int wordWidth;
            int end = remaining.length();
            // Picks the earliest position of any break character in the text that is left.
            for (int breakChar = 0; breakChar < wrapChars.length; breakChar++) {
                int found;
                if ((found = remaining.indexOf(wrapChars[breakChar])) < end && found != -1) {
                    end = found;
                }
            }
            if (end == remaining.length()) {
                word = remaining.substring(0, end);
                remaining = "";
            } else {
                word = remaining.substring(0, end + 1);
                remaining = remaining.substring(end + 1, remaining.length());
            }
            // A one-character word is measured as is, so a lone space still has width; longer
            // words are measured without surrounding whitespace.
            if (word.length() <= 1) {
                wordWidth = BitmapFont.stringWidth(fontId, word);
            } else {
                wordWidth = BitmapFont.stringWidth(fontId, word.trim());
            }
            int spaceWidth = 0;
            // Whitespace around the word, including a trailing newline, adds one space width to
            // the line.
            if (word.trim().length() != word.length()) {
                spaceWidth = BitmapFont.stringWidth(fontId, " ");
            }
            // Appends when the word fits with a pixel to spare and the line holds no newline yet,
            // so a word ending in '\n' closes its line.
            if (lineWidth + wordWidth + spaceWidth < maxWidth - 1 && currentLine.indexOf(10) == -1) {
                currentLine = new StringBuffer().append(currentLine).append(word).toString();
                lineWidth += wordWidth + spaceWidth;
                // The line is written to output only after the last word.
                if (remaining.length() != 0 || word.length() <= 0) {
                    continue;
                }
                output = new StringBuffer().append(output).append(currentLine).toString();
                continue;
            }
            int charIndex = 0;
            // Adds characters while they fit. On overflow, the fitting part minus its last
            // character goes onto the line and the rest becomes the word, repeated until the
            // remainder fits on a fresh line.
            if (wordWidth > maxWidth) {
                // Word is wider than a line: split it character by character
                while (true) {
                    if (charIndex >= word.length()) {
                        break;
                    }
                    if (lineWidth + BitmapFont.charWidth(fontId, word.charAt(charIndex)) < maxWidth) {
                        lineWidth += BitmapFont.charWidth(fontId, word.charAt(charIndex));
                        charIndex++;
                        continue;
                    }
                    if (charIndex > 1) {
                        currentLine = new StringBuffer().append(currentLine).append(word.substring(0, charIndex - 1)).toString();
                        word = word.substring(charIndex - 1, word.length());
                        wordWidth = BitmapFont.stringWidth(fontId, word.trim());
                    }
                    // The remainder fits, so the current line is written out and the remainder
                    // starts the next one.
                    if (wordWidth < maxWidth) {
                        if (currentLine.indexOf(10) == 0) {
                            lineCount++;
                        }
                        output = new StringBuffer().append(output).append(currentLine).toString();
                        if (currentLine.indexOf(10) == -1 || currentLine.indexOf(10) == 0) {
                            output = new StringBuffer().append(output).append('\n').toString();
                        }
                            currentLine = word;
                            lineWidth = wordWidth + spaceWidth;
                            lineCount++;
                        break;
                    }
                    // The remainder is still too wide, so the line is written and the split
                    // restarts on an empty line.
                    if (currentLine.indexOf(10) == 0) {
                        lineCount++;
                    }
                    output = new StringBuffer().append(output).append(currentLine).toString();
                    if (currentLine.indexOf("\n") == -1 || currentLine.indexOf(10) == 0) {
                        output = new StringBuffer().append(output).append('\n').toString();
                    }
                    currentLine = "";
                    lineCount++;
                    lineWidth = 0;
                    charIndex = 0;
                }
            } else {
                // The word does not fit, so the current line is written out and counted, and the
                // word starts the next line.
                if (currentLine.length() > 0) {
                    output = new StringBuffer().append(output).append(currentLine).toString();
                    if (currentLine.indexOf(10) == -1 && word.indexOf(10) != 0) {
                        output = new StringBuffer().append(output).append('\n').toString();
                    }
                    if (word.indexOf(10) != 0 || remaining.indexOf(10) == 0 && word.indexOf(10) == 0 || currentLine.indexOf(10) != -1) {
                        lineCount++;
                    }
                }
                currentLine = word;
                lineWidth = wordWidth + spaceWidth;
            }
            if (remaining.length() != 0 || word.length() <= 0) {
                continue;
            }
            output = new StringBuffer().append(output).append(currentLine).toString();
        }
        // One entry per counted break plus one; entries are filled in order from output, up to
        // each newline, and trimmed.
        String[] result = new String[lineCount + 1];
        int pos = 0;
        for (int line = 0; pos != -1 && line < result.length; line++) {
            String part;
            if ((pos = output.indexOf("\n")) == -1) {
                part = output.substring(0, output.length());
            } else {
                part = output.substring(0, pos);
            }
            result[line] = part.trim();
            if (pos >= output.length() || pos == -1) {
                break;
            }
            output = output.substring(pos + 1, output.length());
        }
        return result;
    }
}
