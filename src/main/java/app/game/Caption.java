package app.game;

import java.util.Vector;

/** A tappable caption on the map or a popup (lines of text at x, y), and the box painter. */
public final class Caption {
    public static Vector all = new Vector();
    public Button action;
    public boolean enabled;
    public boolean focused;
    public boolean visible = true;
    public boolean closed;
    public boolean active;
    public String[] lines;
    public int x;
    public int y;
    public int width;
    public int top;

    static {
        Static.regClass(68);
    }

    public Caption(String text, int x, int y) {
        show(new String[]{text}, x, y);
    }

    public void show(String[] lines, int x, int y) {
        this.lines = lines;
        this.y = y;
        width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, Font.darkFont.stringWidth(lines[i]) + 8);
        }
        // kept as the box's left edge, as the task arrow reads it; given as its middle
        this.x = x - width / 2;
    }

    public static void add(Caption caption) {
        all.addElement(caption);
    }

    /** A box filled with color (-1 is white) in a dark frame; marked draws a second frame. */
    public static void drawBox(GraphicsUtil g, int x, int y, int w, int h, int color, boolean marked) {
        g.fillRectColored(x, y, w, h, color == -1 ? 0xFFFFFF : color);
        g.setColor(0x303030);
        g.drawRectFrame(x, y, w, h);
        if (marked) {
            g.drawRectFrame(x + 2, y + 2, w - 4, h - 4);
        }
    }

    public static void cinitclone() {
        all = new Vector();
    }

    public static void clears() {
        all = null;
    }
}
