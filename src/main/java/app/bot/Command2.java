package app.bot;

/** A map object: its box, type and id, its icon, and its animated effect. */
public class Command2 {
    public int x;
    public int y;
    public int width;
    public int height;
    public int type;
    public int id;
    public int icon;
    public int animFrame = -1;
    public int state;
    public Effect animation;

    static {
        Static.regClass(29);
    }

    public Command2(int left, int top, int width, int height, int type, int id) {
        this.x = left;
        this.y = top;
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.icon = type;
    }

    public void paint(ScaledGraphics g) {
        Icon.draw(g, type, x, y, 0, Colors.bottomCenter);
    }

    /** Steps the effect animation, if any. */
    public void update() {
        if (animation != null) {
            animation.update();
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
