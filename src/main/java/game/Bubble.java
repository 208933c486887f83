package game;

import java.util.Vector;

/** A tappable label on the map (lines of text centred where shown; x keeps its left edge), and the framed-box painter. */
public final class Bubble {
    public static Vector bubbles = new Vector();
    public Button action;
    public boolean visible = true;
    public boolean autoHide;
    public boolean drawn = true;
    public boolean dismissed;
    public String[] lines;
    public int x;
    public int y;
    public int width;

    public Bubble(String text, int x, int y) {
        show(new String[]{text}, x, y);
    }

    public void show(String[] lines, int x, int y) {
        this.lines = lines;
        this.y = y;
        width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, Font.normal.measureText(lines[i]) + 8);
        }
        this.x = x - width / 2;
    }

    public static void add(Bubble bubble) {
        bubbles.addElement(bubble);
    }

    /** A box filled with color (-1 is white) in a dark frame; marked draws a second frame. */
    public static void draw(ScaledGraphics g, int x, int y, int w, int h, int color, boolean marked) {
        g.fillRect(x, y, w, h, color == -1 ? 0xFFFFFF : color);
        g.setColor(0x303030);
        g.drawRect(x, y, w, h);
        if (marked) {
            g.drawRect(x + 2, y + 2, w - 4, h - 4);
        }
    }
}
