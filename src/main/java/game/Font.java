/*
 * Wraps the small plain system font with one colour and converts between logical and device pixels
 * through ScaledGraphics.scale: widths and heights are divided by it, drawing coordinates
 * multiplied. Shared instances are built once in the static block, and six names share one black
 * instance. drawString and drawOutlined both go through drawAt, which turns the 0/1/2 align code
 * into an anchor; wrap breaks text into lines that fit a width.
 */
package game;

import javax.microedition.lcdui.Graphics;

/** A coloured system font. Align 0 is left, 1 right and 2 centred on x; y is the top. */
public final class Font {
    public static Font countFont, countOutlineFont, fontBlue, fontCyan, fontGold, fontGreen, fontGrey,
            fontNormal, fontPurple, fontRed, fontWhite, fontYellow, normal, plainFont, scrollFont, textFont;
    private final javax.microedition.lcdui.Font face;
    private final int color;

    static {
        // Chained assignment gives these six names one and the same black Font object.
        fontNormal = normal = plainFont = scrollFont = textFont = countOutlineFont = new Font(0x000000);
        countFont = new Font(0xFFFFFF);
        // the text of the white message box
        fontWhite = new Font(0x202020);
        fontBlue = new Font(0x0000C0);
        fontCyan = new Font(0x00C0C0);
        fontGold = new Font(0xC09000);
        fontGreen = new Font(0x008000);
        fontGrey = new Font(0x606060);
        fontPurple = new Font(0x800080);
        fontRed = new Font(0xC00000);
        fontYellow = new Font(0xFFFF00);
    }

    public Font(int color) {
        this.color = color;
        face = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
                javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL);
    }

    public int measureText(String text) {
        // Integer division drops the remainder: at scale 2 a 15-pixel device width measures 7.
        return face.stringWidth(text) / ScaledGraphics.scale;
    }

    public int height() {
        return face.getHeight() / ScaledGraphics.scale;
    }

    public int lineHeight() {
        return height();
    }

    public void drawString(ScaledGraphics g, String text, int x, int y, int align) {
        drawAt(g, text, x, y, align, color);
    }

    /** With the outline font's colour one pixel around the text. */
    public void drawOutlined(ScaledGraphics g, String text, int x, int y, int align, Font outline) {
        // Four copies shifted one pixel in the outline colour are drawn first and the text last on
        // top, so the outline shows only at the edges.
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
        // Scaling happens here, so callers pass logical coordinates.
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
                // The first word of a line is always kept even when it alone is wider than width;
                // otherwise, if "one two" is too wide, "one" is emitted and "two" starts the next
                // line.
                if (line.length() > 0 && measureText(next) > width) {
                    out.addElement(line);
                    line = words[i];
                } else {
                    line = next;
                }
            }
            // The line in progress is added at the end of each piece, so each piece yields at
            // least one line.
            out.addElement(line);
        }
        String[] lines = new String[out.size()];
        out.copyInto(lines);
        return lines;
    }
}
