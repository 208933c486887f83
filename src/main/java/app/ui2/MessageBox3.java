package app.ui2;

import java.util.Vector;

/** A tappable label on the map (lines of text centred on the x it is given, top at y; x keeps its
 * left edge, as the task arrow reads it), and the box painter. */
public final class MessageBox3 {
    public static Vector boxes;
    public MenuItem action;
    public boolean clickable;
    public boolean autoHide = true;
    public boolean visible = true;
    public boolean closed;
    public String[] lines;
    public int x;
    public int y;
    public int width;
    public int top;

    static {
        Static.regClass(68);
        cinitclone();
    }

    public MessageBox3(String text, int x, int y) {
        show(new String[]{text}, x, y);
    }

    public void show(String[] lines, int x, int y) {
        this.lines = lines;
        this.y = y;
        width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, Font.primary.stringWidth(lines[i]) + 8);
        }
        this.x = x - width / 2;
    }

    public int height() {
        return lines.length * 13 + 2;
    }

    public void paint(ScaledGraphics g) {
        drawBox(g, x, y, width, height(), 0xFFFFFF, false);
        for (int i = 0; i < lines.length; i++) {
            Font.primary.drawString(g, lines[i], x + width / 2, y + 1 + i * 13, 2);
        }
    }

    public static void show(MessageBox3 box) {
        boxes.addElement(box);
    }

    /** A box filled with color (-1 is white) in a dark frame; marked draws a second frame. */
    public static void drawBox(ScaledGraphics g, int x, int y, int w, int h, int color, boolean marked) {
        g.fillRectColored(x, y, w, h, color == -1 ? 0xFFFFFF : color);
        g.setColor(0x303030);
        g.drawFrame(x, y, w, h);
        if (marked) {
            g.drawFrame(x + 2, y + 2, w - 4, h - 4);
        }
    }

    public static void cinitclone() {
        boxes = new Vector();
    }

    public static void clears() {
        boxes = null;
    }
}
