package app.ui;

/** A map NPC or object: its place, kind and portrait, and its animated effect. */
public class Callback2 {
    public int posX;
    public int posY;
    public int width;
    public int height;
    public int kind;
    public int portraitId;
    public int animFrame = -1;
    public int actionState;
    public Effect animation;

    public Callback2(int x, int y, int width, int height, int kind, int portraitId) {
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
        this.kind = kind;
        this.portraitId = portraitId;
    }

    public void paint(ScaledGraphics g) {
        Drawer.drawSprite(g, kind, posX, posY, 0, DrawSettings.anchor);
    }

    /** Steps the effect animation, if any. */
    public void update() {
        if (animation != null) {
            animation.update();
        }
    }
}
