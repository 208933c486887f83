package app.bot;

import java.util.Vector;

/** A tappable caption on the map or a popup (lines of text centred on a spot; x, y its top left), and the box painter. */
public final class Panel {
    public static Vector panels = new Vector();
    public Button action;
    public boolean enabled;
    public boolean focused;
    public boolean visible = true;
    public boolean active;
    public String[] lines;
    public int x;
    public int y;
    public int width;

    static {
        Static.regClass(68);
    }

    public Panel(String text, int x, int y) {
        show(new String[]{text}, x, y);
    }

    public void show(String[] lines, int x, int y) {
        this.lines = lines;
        this.y = y;
        width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, Fonts.defaultFont.measure(lines[i]) + 8);
        }
        this.x = x - width / 2;
    }

    public static void register(Panel panel) {
        panels.addElement(panel);
    }

    /** A box filled with color (-1 is white) in a dark frame; marked draws a second frame. */
    public static void drawPanel(ScaledGraphics g, int x, int y, int w, int h, int color, boolean marked) {
        g.fillRectWithColor(x, y, w, h, color == -1 ? 0xFFFFFF : color);
        g.setColor(0x303030);
        g.drawRectOutline(x, y, w, h);
        if (marked) {
            g.drawRectOutline(x + 2, y + 2, w - 4, h - 4);
        }
    }

    public static void cinitclone() {
        panels = new Vector();
    }

    public static void clears() {
        panels = null;
    }
}
