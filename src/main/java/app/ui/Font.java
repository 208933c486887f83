/*
 * Wraps a small system font with a fixed colour, converting between the game's logical coordinates
 * and device pixels through ScaledGraphics.scale. Measurements are divided by the scale and
 * drawing positions are multiplied by it, so text measured and placed in logical units lands where
 * expected. Every drawing path goes through drawAt, which sets the font and colour on the
 * underlying graphics before each call.
 */
package app.ui;

import app.game.MathUtil;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A coloured system font. Anchor 0 is left, 1 right and 2 centred on x; y is the top. */
public final class Font {
    public static Font titleFont, smallFont, hintFont, timerFont, timerTextFont, regular, overlay,
            overlayAccent, highlight, emphasis, dialog, dialogAccent, dialogEmphasis, alternate, secondary,
            outlineFont;
    private final javax.microedition.lcdui.Font face;
    private final int color;

    static {
        // Chained assignments make several names share one instance, so they render identically.
        smallFont = regular = hintFont = dialog = new Font(0x000000, false);
        titleFont = new Font(0xFF8000, true);
        timerFont = overlay = new Font(0xFFFFFF, false);
        timerTextFont = outlineFont = new Font(0x202020, false);
        overlayAccent = new Font(0xFFFF00, false);
        highlight = new Font(0xC00000, false);
        emphasis = dialogEmphasis = new Font(0x800000, true);
        dialogAccent = new Font(0x0000A0, false);
        alternate = new Font(0x008000, false);
        secondary = new Font(0x606060, false);
    }

    public Font(int color, boolean bold) {
        this.color = color;
        face = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
                bold ? javax.microedition.lcdui.Font.STYLE_BOLD : javax.microedition.lcdui.Font.STYLE_PLAIN,
                javax.microedition.lcdui.Font.SIZE_SMALL);
    }

    public int getWidth(String text) {
        // Measured in device pixels and divided down, so with scale 2 a 40-pixel string reports
        // width 20; integer division rounds down.
        return face.stringWidth(text) / ScaledGraphics.scale;
    }

    public int lineHeight() {
        return face.getHeight() / ScaledGraphics.scale;
    }

    public void drawString(ScaledGraphics g, String text, int x, int y, int anchor) {
        drawAt(g, text, x, y, anchor, color);
    }

    /** With an outline one pixel around the text in the colour of the outline font. */
    public void drawText(ScaledGraphics g, String text, int x, int y, int anchor, Font outline) {
        // The four offset copies are drawn first so the final draw in the font's own colour lands
        // on top.
        drawAt(g, text, x - 1, y, anchor, outline.color);
        drawAt(g, text, x + 1, y, anchor, outline.color);
        drawAt(g, text, x, y - 1, anchor, outline.color);
        drawAt(g, text, x, y + 1, anchor, outline.color);
        drawAt(g, text, x, y, anchor, color);
    }

    private void drawAt(ScaledGraphics g, String text, int x, int y, int anchor, int rgb) {
        // Any anchor other than 1 or 2 falls back to left alignment.
        int a = Graphics.TOP | (anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT);
        g.graphics.setFont(face);
        g.graphics.setColor(rgb);
        // Only the position is scaled; the glyphs are drawn at the device font's own size.
        g.graphics.drawString(text, x * ScaledGraphics.scale, y * ScaledGraphics.scale, a);
    }

    /** Splits at "\n" and wraps each piece at spaces to fit width. */
    public String[] wrapText(String text, int width) {
        Vector out = new Vector();
        String[] pieces = MathUtil.split(text, "\n", 0);
        for (int p = 0; p < pieces.length; p++) {
            String line = "";
            String[] words = MathUtil.split(pieces[p], " ", 0);
            for (int i = 0; i < words.length; i++) {
                String next = line.length() == 0 ? words[i] : line + " " + words[i];
                // The non-empty check keeps a single word wider than width on its own line instead
                // of emitting an empty line before it.
                if (line.length() > 0 && getWidth(next) > width) {
                    out.addElement(line);
                    line = words[i];
                } else {
                    line = next;
                }
            }
            // Each piece closes with one line, so a piece with no words adds an empty line.
            out.addElement(line);
        }
        String[] lines = new String[out.size()];
        out.copyInto(lines);
        return lines;
    }
}
