package unnamed;

/**
 * A caption on the map (lines of text centred on x, top at y) that a tap presses (menu), and the
 * panel box of dialogs and overlays.
 */
public final class Painter2 {
    /** The interaction areas' painters in map order; one not ready holds the task script. */
    public static EntityList instances = new EntityList("painters");
    public boolean ready;
    public boolean visible = true;
    public MenuItem menu;
    public String[] texts;
    public int x, y, width;

    public Painter2(String text, int x, int y) {
        show(new String[] {text}, x, y);
    }

    public void show(String[] texts, int x, int y) {
        this.texts = texts;
        this.x = x;
        this.y = y;
        width = 0;
        for (int i = 0; i < texts.length; i++) {
            width = Math.max(width, Fonts.textFont.width(texts[i]) + 8);
        }
    }

    /** Puts a caption in the map's list. */
    public static void register(Painter2 painter) {
        instances.addElement(painter);
    }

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
