package unnamed;

/**
 * An animated effect on one layer: an expanding ring at (x, y) that lives length frames, then
 * repeats repeat more times (-1: once) and leaves the effect list. A negative layer is drawn at
 * the point that drawGroupAt hands it.
 */
public final class Effect {
    public int id;
    public int x;
    public int y;
    public int layer;
    /** 0: drawn only while effects are on. */
    public int showAlways;
    private final int length;
    private int repeat;
    private int frame;

    public Effect(int id, int x, int y, int layer, int length, int repeat) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.layer = layer;
        this.length = Math.max(1, length);
        this.repeat = repeat;
    }

    public void draw(ScaledGraphics g) {
        g.setColor(0xFFFFA0);
        g.drawRect(x - frame * 2, y - frame * 2, frame * 4, frame * 4);
    }

    public void drawAt(ScaledGraphics g, int x, int y) {
        this.x = x;
        this.y = y;
        draw(g);
    }

    public void update() {
        if (++frame >= length) {
            frame = 0;
            if (repeat > 0) {
                repeat--;
            } else {
                EffectRegistry.effects.removeElement(this);
            }
        }
    }
}
