/*
 * Draws and measures text in one system font with a fixed colour, working in logical units:
 * measurements are divided by ScaledGraphics.scale and draw coordinates are multiplied by it. The
 * static block registers the class and builds the shared instances through cinitclone. clears sets
 * them all to null, so cinitclone has to run again before any of them is used.
 */
package app.bot;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A coloured system font. Anchor 0 is left, 1 right and 2 centred on x; y is the top. */
public final class Fonts {
    public static Fonts defaultFont, titleFont, textFont, font, textRenderer, messageFont, captionFont, countdownFont,
            FONT_DEFAULT, FONT_ZERO, FONT_ONE, FONT_TWO, FONT_THREE, FONT_FOUR, FONT_FIVE,
            FONT_ZERO_PAINT, FONT_TWO_PAINT, FONT_PAINT_DEFAULT;
    public static int outlineColor;
    public static int countdownColor;
    private final javax.microedition.lcdui.Font face;
    private final int color;

    static {
        Static.regClass(26);
        cinitclone();
    }

    public static void cinitclone() {
        // One plain black instance serves all these names, so a change to it shows through each of
        // them; FONT_ZERO_PAINT below is a separate plain black instance.
        defaultFont = font = textRenderer = messageFont = captionFont = FONT_DEFAULT = FONT_ZERO = FONT_PAINT_DEFAULT = new Fonts(0x000000, false);
        FONT_ZERO_PAINT = new Fonts(0x000000, false);
        FONT_ONE = new Fonts(0x0000A0, false);
        FONT_TWO = FONT_TWO_PAINT = new Fonts(0x800000, true);
        FONT_THREE = new Fonts(0xC00000, false);
        FONT_FOUR = new Fonts(0x008000, false);
        FONT_FIVE = new Fonts(0x606060, false);
        titleFont = new Fonts(0xFF8000, true);
        textFont = countdownFont = new Fonts(0xFFFFFF, false);
        outlineColor = countdownColor = 0x000000;
    }

    public Fonts(int color, boolean bold) {
        this.color = color;
        face = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
                bold ? javax.microedition.lcdui.Font.STYLE_BOLD : javax.microedition.lcdui.Font.STYLE_PLAIN,
                javax.microedition.lcdui.Font.SIZE_SMALL);
    }

    public int measure(String text) {
        // Integer division rounds down: a 25-pixel string at scale 2 measures 12.
        return face.stringWidth(text) / ScaledGraphics.scale;
    }

    public int getHeight() {
        return face.getHeight() / ScaledGraphics.scale;
    }

    public void drawString(ScaledGraphics g, String text, int x, int y, int anchor) {
        drawAt(g, text, x, y, anchor, color);
    }

    public void drawColoredString(ScaledGraphics g, String text, int x, int y, int anchor, int rgb) {
        drawAt(g, text, x, y, anchor, rgb);
    }

    /** With an outline of the given colour one pixel around the text. */
    public void drawOutlined(ScaledGraphics g, String text, int x, int y, int anchor, int outline) {
        // The four shifted copies go down first in the outline colour, then the text in its own
        // colour on top; drawing them in the other order would cover the text.
        drawAt(g, text, x - 1, y, anchor, outline);
        drawAt(g, text, x + 1, y, anchor, outline);
        drawAt(g, text, x, y - 1, anchor, outline);
        drawAt(g, text, x, y + 1, anchor, outline);
        drawAt(g, text, x, y, anchor, color);
    }

    private void drawAt(ScaledGraphics g, String text, int x, int y, int anchor, int rgb) {
        // Anchor 1 maps to RIGHT, 2 to HCENTER and any other value to LEFT, always combined with
        // TOP.
        int align = Graphics.TOP | (anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT);
        g.graphics.setFont(face);
        g.graphics.setColor(rgb);
        // Logical coordinates are scaled to device pixels here, matching the division in measure
        // and getHeight.
        g.graphics.drawString(text, x * ScaledGraphics.scale, y * ScaledGraphics.scale, align);
    }

    /** Splits at "\n" and wraps each piece at spaces to fit width. */
    public String[] wrap(String text, int width) {
        Vector out = new Vector();
        String[] pieces = StringUtil.split(text, "\n", 0);
        for (int p = 0; p < pieces.length; p++) {
            String line = "";
            String[] words = StringUtil.split(pieces[p], " ", 0);
            for (int i = 0; i < words.length; i++) {
                String next = line.length() == 0 ? words[i] : line + " " + words[i];
                // A word starts a new line only when the current line already holds text, so a
                // single word wider than width stays on a line of its own instead of leaving an
                // empty line. For "ab cd" with width 50, where "ab cd" measures 60, "ab" is
                // emitted and "cd" starts the next line.
                if (line.length() > 0 && measure(next) > width) {
                    out.addElement(line);
                    line = words[i];
                } else {
                    line = next;
                }
            }
            // Flushes the line still being built, so each newline-separated piece ends its own
            // line.
            out.addElement(line);
        }
        String[] lines = new String[out.size()];
        out.copyInto(lines);
        return lines;
    }

    public static void clears() {
        defaultFont = titleFont = textFont = font = textRenderer = messageFont = captionFont = countdownFont = null;
        FONT_DEFAULT = FONT_ZERO = FONT_ONE = FONT_TWO = FONT_THREE = FONT_FOUR = FONT_FIVE = null;
        FONT_ZERO_PAINT = FONT_TWO_PAINT = FONT_PAINT_DEFAULT = null;
    }
}
