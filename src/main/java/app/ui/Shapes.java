package app.ui;

import java.util.Vector;

/** A tappable caption on the map (lines of text centred on the x it is given, at y; x keeps its left edge), and the box painter. */
public final class Shapes {
    public static Vector shapes = new Vector();
    public Button button;
    public boolean visible = true;
    public boolean closeable;
    public boolean selected;
    public boolean hovered;
    public String[] lines;
    public int x;
    public int y;
    public int width;

    public Shapes(String text, int x, int y) {
        setLines(new String[]{text}, x, y);
    }

    public void setLines(String[] lines, int x, int y) {
        this.lines = lines;
        this.y = y;
        width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, Font.smallFont.getWidth(lines[i]) + 8);
        }
        this.x = x - width / 2;
    }

    public static void show(Shapes shape) {
        shapes.addElement(shape);
    }

    /** A box filled with color (-1 is white) in a dark frame; marked draws a second frame. */
    public static void drawFrame(ScaledGraphics g, int x, int y, int w, int h, int color, boolean marked) {
        g.fillRectColor(x, y, w, h, color == -1 ? 0xFFFFFF : color);
        g.setColor(0x303030);
        g.drawRectOutline(x, y, w, h);
        if (marked) {
            g.drawRectOutline(x + 2, y + 2, w - 4, h - 4);
        }
    }
}
