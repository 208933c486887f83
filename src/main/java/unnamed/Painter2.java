package unnamed;

/** The panel box of dialogs and overlays. */
public final class Painter2 {
    /** The interaction areas' painters in map order; one not ready holds the task script. */
    public static EntityList instances = new EntityList("painters");
    public boolean ready;

    /** A filled box with a dark frame; marked adds an inner frame. Colour -1 is white. */
    public static void drawPanel(ScaledGraphics g, int x, int y, int w, int h, int color, boolean marked) {
        g.fillRectColor(x, y, w, h, color == -1 ? 0xFFFFFF : color);
        g.setColor(0x303030);
        g.drawRect(x, y, w, h);
        if (marked) {
            g.drawRect(x + 2, y + 2, w - 4, h - 4);
        }
    }
}
