/*
 * Small system fonts, each bound to one colour, that measure and draw in logical units. Widths and
 * heights are divided by ScaledGraphics.scale, and drawing multiplies the coordinates by it, so
 * callers never see device pixels. Many names share one instance, and wrap breaks text into lines
 * using the same width measure.
 */
package app.ui2;

import javax.microedition.lcdui.Graphics;

/** A coloured system font. Align 0 is left, 1 right and 2 centred on x; y is the top. */
public final class Font {
    /**
     * Several of these names are aliases: cinitclone assigns the same instance to each of them.
     */
    public static Font labelFont, countFont, countOutlineFont, hintFont, standard, primaryLight, secondaryLight,
            accent, bright, primary, secondary, highlight, muted, special, body, headerFont, textFont,
            textPainter, textStyle;
    private final javax.microedition.lcdui.Font face;
    private final int color;

    static {
        // Builds the fonts when the class loads; cinitclone can be called again to replace every
        // instance.
        cinitclone();
    }

    public static void cinitclone() {
        // The chained assignment makes all seven names one black plain font, and countFont,
        // primaryLight and textStyle one white font.
        primary = standard = labelFont = hintFont = body = textFont = textPainter = new Font(0x000000, false);
        countFont = primaryLight = textStyle = new Font(0xFFFFFF, false);
        countOutlineFont = new Font(0x202020, false);
        secondary = new Font(0x0000A0, false);
        secondaryLight = new Font(0xA0C0FF, false);
        accent = new Font(0x008000, false);
        bright = new Font(0xFFFF00, false);
        highlight = new Font(0xC00000, false);
        muted = new Font(0x606060, false);
        special = new Font(0x800080, true);
        headerFont = new Font(0xFF8000, true);
    }

    /**
     * The face is always the small system face, bold or plain; only the colour differs between
     * instances.
     */
    public Font(int color, boolean bold) {
        this.color = color;
        face = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
                bold ? javax.microedition.lcdui.Font.STYLE_BOLD : javax.microedition.lcdui.Font.STYLE_PLAIN,
                javax.microedition.lcdui.Font.SIZE_SMALL);
    }

    /**
     * Gives the width in logical units: with scale 2, a 40-pixel string measures 20.
     */
    public int stringWidth(String text) {
        return face.stringWidth(text) / ScaledGraphics.scale;
    }

    public int getLineHeight() {
        return face.getHeight() / ScaledGraphics.scale;
    }

    public void drawString(ScaledGraphics g, String text, int x, int y, int align) {
        drawAt(g, text, x, y, align, color);
    }

    public void drawText(ScaledGraphics g, String text, int x, int y, int align) {
        drawAt(g, text, x, y, align, color);
    }

    /** With an outline in the other font's colour one pixel around the text. */
    public void drawText(ScaledGraphics g, String text, int x, int y, int align, Font outline) {
        // The four offset copies are drawn first, so the final call paints the main colour on top
        // of the outline.
        drawAt(g, text, x - 1, y, align, outline.color);
        drawAt(g, text, x + 1, y, align, outline.color);
        drawAt(g, text, x, y - 1, align, outline.color);
        drawAt(g, text, x, y + 1, align, outline.color);
        drawAt(g, text, x, y, align, color);
    }

    private void drawAt(ScaledGraphics g, String text, int x, int y, int align, int rgb) {
        // Maps align 1 to RIGHT, 2 to HCENTER and anything else to LEFT, always anchored at the
        // top.
        int anchor = Graphics.TOP | (align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT);
        g.graphics.setFont(face);
        g.graphics.setColor(rgb);
        g.graphics.drawString(text, x * ScaledGraphics.scale, y * ScaledGraphics.scale, anchor);
    }

    /** Splits at "\n" and wraps each piece at spaces to fit width. */
    public String[] wrap(String text, int width) {
        java.util.Vector out = new java.util.Vector();
        String[] pieces = MathUtil.split(text, "\n", 0);
        for (int p = 0; p < pieces.length; p++) {
            String line = "";
            String[] words = MathUtil.split(pieces[p], " ", 0);
            for (int i = 0; i < words.length; i++) {
                String next = line.length() == 0 ? words[i] : line + " " + words[i];
                // The non-empty check keeps a single word wider than width on its own line instead
                // of looping, and an empty piece still adds an empty line.
                if (line.length() > 0 && stringWidth(next) > width) {
                    out.addElement(line);
                    line = words[i];
                } else {
                    line = next;
                }
            }
            out.addElement(line);
        }
        String[] lines = new String[out.size()];
        out.copyInto(lines);
        return lines;
    }
}
