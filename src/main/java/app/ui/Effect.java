package app.ui;

/**
 * An animated effect on one layer: an expanding ring at (x, y) that lives length frames, then
 * repeats repeat more times (-1: once) and leaves the effect list.
 */
public final class Effect {
    public int id;
    public int x;
    public int y;
    public int layer;
    private final int length;
    private int repeat;
    private int frame;
    public Frame[] frames = new Frame[0];

    /** One frame of an object's effect animation: sprite and offset. */
    public static final class Frame {
        public int spriteId;
        public int dx;
        public int dy;
    }

    public Effect(int id, int x, int y, int layer, int length, int repeat) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.layer = layer;
        this.length = length;
        this.repeat = repeat;
    }

    public void render(ScaledGraphics g) {
        renderAt(g, x, y);
    }

    public void renderAt(ScaledGraphics g, int x, int y) {
        g.setColor(0xFFFFA0);
        g.drawRectOutline(x - frame * 2, y - frame * 2, frame * 4, frame * 4);
    }

    public void update() {
        if (++frame >= length) {
            frame = 0;
            if (repeat > 0) {
                repeat--;
            } else {
                EffectManager.effects.removeElement(this);
            }
        }
    }
}
