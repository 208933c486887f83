/*
 * Measures and draws text in a small system font of one fixed colour, in the units of
 * ScaledGraphics. Widths and heights are divided by ScaledGraphics.scale, and draw positions are
 * multiplied by it. Every public draw goes through drawAt, which sets the font and colour on the
 * underlying Graphics before each string. The static fonts are shared instances, and some names
 * point to the same object.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A coloured system font. Align 0 is left, 1 right and 2 centred on x; y is the top. */
public final class Font {
    private final javax.microedition.lcdui.Font face;
    private final int color;

    public Font(int color, boolean bold) {
        this.color = color;
        face = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
                bold ? javax.microedition.lcdui.Font.STYLE_BOLD : javax.microedition.lcdui.Font.STYLE_PLAIN,
                javax.microedition.lcdui.Font.SIZE_SMALL);
    }

    public int width(String text) {
        // Integer division rounds down: a 25 px string at scale 2 measures 12.
        return face.stringWidth(text) / ScaledGraphics.scale;
    }

    public int getHeight() {
        return face.getHeight() / ScaledGraphics.scale;
    }

    public void drawText(ScaledGraphics g, String text, int x, int y, int align) {
        drawAt(g, text, x, y, align, color);
    }

    public void drawString(ScaledGraphics g, String text, int x, int y, int align) {
        drawAt(g, text, x, y, align, color);
    }

    /** With an outline in the other font's colour one pixel around the text. */
    public void drawString(ScaledGraphics g, String text, int x, int y, int align, Font outline) {
        // The four shifted copies are drawn first so the final draw in this font's colour lands on
        // top of their middle.
        drawAt(g, text, x - 1, y, align, outline.color);
        drawAt(g, text, x + 1, y, align, outline.color);
        drawAt(g, text, x, y - 1, align, outline.color);
        drawAt(g, text, x, y + 1, align, outline.color);
        drawAt(g, text, x, y, align, color);
    }

    private void drawAt(ScaledGraphics g, String text, int x, int y, int align, int rgb) {
        // Any align other than 1 or 2 falls back to left.
        int anchor = Graphics.TOP | (align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT);
        g.graphics.setFont(face);
        g.graphics.setColor(rgb);
        g.graphics.drawString(text, x * ScaledGraphics.scale, y * ScaledGraphics.scale, anchor);
    }

    /** Splits at "\n" and wraps each piece at spaces to fit width. */
    public String[] wrap(String text, int width) {
        java.util.Vector out = new java.util.Vector();
        String[] pieces = app.ui2.MathUtil.split(text, "\n", 0);
        for (int p = 0; p < pieces.length; p++) {
            String line = "";
            String[] words = app.ui2.MathUtil.split(pieces[p], " ", 0);
            for (int i = 0; i < words.length; i++) {
                String next = line.length() == 0 ? words[i] : line + " " + words[i];
                // A word moves to a new line only when the current line already holds text, so a
                // single word wider than width keeps its own line unsplit. With width 50, if "aa
                // bb" measures 60, "aa" is emitted and "bb" starts the next line.
                if (line.length() > 0 && width(next) > width) {
                    out.addElement(line);
                    line = words[i];
                } else {
                    line = next;
                }
            }
            // The last line of every piece is added, even when it is empty.
            out.addElement(line);
        }
        String[] lines = new String[out.size()];
        out.copyInto(lines);
        return lines;
    }

    /** The dialog fonts: plain, coloured, and the one boxes wrap their text with. */
    public static Font fontPlain = new Font(0x000000, false);
    public static Font fontPlainAlt = new Font(0x000000, true);
    public static Font fontWrap = fontPlain;
    public static Font fontGreen = new Font(0x008000, false);
    public static Font fontGreenAlt = new Font(0x008000, true);
    public static Font fontYellow = new Font(0xC08000, false);
    public static Font fontRed = new Font(0xC00000, false);
    public static Font fontRedAlt = new Font(0xC00000, true);
    public static Font fontGray = new Font(0x808080, false);
    public static Font fontBlue = new Font(0x0040C0, false);
}
