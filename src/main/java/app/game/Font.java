/*
 * Pairs a small system font, plain or bold, with one colour. All sizes and positions are in
 * logical units: measurements are divided by GraphicsUtil.scale and drawing coordinates are
 * multiplied by it. A set of static named fonts is built by cinitclone and nulled by clears, and
 * several names share one object. splitLines wraps text with this font's widths.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

/** A coloured system font. Align 0 is left, 1 right and 2 centred on x; y is the top. */
public final class Font {
    /**
     * Many of these names point at the same object, so changing one changes its aliases too.
     */
    public static Font bodyFont, darkAccentFont, darkFont, darkTitleFont, highlightFont, lightAccentFont,
            lightFont, mutedFont, noticeFont, titleFont, defaultFont, hintFont, labelFont, timerFont,
            font, infoFont, label, textPainter;
    public static int timerColor;
    public static int labelStyle;
    private final javax.microedition.lcdui.Font face;
    private final int color;

    static {
        Static.regClass(26);
        // The fonts are built at class load; after clears, a later cinitclone call builds them
        // again.
        cinitclone();
    }

    public static void cinitclone() {
        // The chained assignment makes all seven black names share a single Font.
        darkFont = defaultFont = hintFont = labelFont = font = label = textPainter = new Font(0x000000, false);
        bodyFont = new Font(0x202020, false);
        darkAccentFont = new Font(0x0000A0, false);
        darkTitleFont = new Font(0x800000, true);
        highlightFont = new Font(0xC00000, false);
        lightFont = timerFont = infoFont = new Font(0xFFFFFF, false);
        lightAccentFont = new Font(0xFFFF00, false);
        mutedFont = new Font(0x606060, false);
        noticeFont = new Font(0x008000, false);
        titleFont = new Font(0xFF8000, true);
        timerColor = labelStyle = 0x000000;
    }

    public Font(int color, boolean bold) {
        this.color = color;
        // Only the weight varies between fonts; face and size are fixed.
        face = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
                bold ? javax.microedition.lcdui.Font.STYLE_BOLD : javax.microedition.lcdui.Font.STYLE_PLAIN,
                javax.microedition.lcdui.Font.SIZE_SMALL);
    }

    public int stringWidth(String text) {
        // Integer division truncates: 25 device pixels at scale 2 give a width of 12.
        return face.stringWidth(text) / GraphicsUtil.scale;
    }

    public int height() {
        return face.getHeight() / GraphicsUtil.scale;
    }

    public void drawString(GraphicsUtil g, String text, int x, int y, int align) {
        drawAt(g, text, x, y, align, color);
    }

    /** With an outline of the given colour one pixel around the text. */
    public void drawString(GraphicsUtil g, String text, int x, int y, int align, int outline) {
        // Five draws in all: four copies in the outline colour shifted 1 px on each axis, then the
        // text on top.
        drawAt(g, text, x - 1, y, align, outline);
        drawAt(g, text, x + 1, y, align, outline);
        drawAt(g, text, x, y - 1, align, outline);
        drawAt(g, text, x, y + 1, align, outline);
        drawAt(g, text, x, y, align, color);
    }

    private void drawAt(GraphicsUtil g, String text, int x, int y, int align, int rgb) {
        // Any align value other than 1 or 2 draws left-aligned.
        int anchor = Graphics.TOP | (align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT);
        g.graphics.setFont(face);
        g.graphics.setColor(rgb);
        // Multiplying by scale is the inverse of the division in stringWidth and height.
        g.graphics.drawString(text, x * GraphicsUtil.scale, y * GraphicsUtil.scale, anchor);
    }

    /** Splits at "\n" and wraps each piece at spaces to fit width. */
    public String[] splitLines(String text, int width) {
        java.util.Vector out = new java.util.Vector();
        String[] pieces = MathUtil.split(text, "\n", 0);
        for (int p = 0; p < pieces.length; p++) {
            String line = "";
            String[] words = MathUtil.split(pieces[p], " ", 0);
            for (int i = 0; i < words.length; i++) {
                String next = line.length() == 0 ? words[i] : line + " " + words[i];
                // A word is placed even when it alone is wider than width, because an empty line
                // never breaks, so a line can exceed width.
                if (line.length() > 0 && stringWidth(next) > width) {
                    out.addElement(line);
                    line = words[i];
                } else {
                    line = next;
                }
            }
            // The line in progress is added after each piece, so each "\n" piece starts its own
            // line.
            out.addElement(line);
        }
        String[] lines = new String[out.size()];
        out.copyInto(lines);
        return lines;
    }

    public static void clears() {
        // Until cinitclone runs again, every named font is null.
        bodyFont = darkAccentFont = darkFont = darkTitleFont = highlightFont = lightAccentFont = null;
        lightFont = mutedFont = noticeFont = titleFont = defaultFont = hintFont = labelFont = timerFont = null;
        font = infoFont = label = textPainter = null;
    }
}
