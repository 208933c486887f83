package app.game;

/** A map NPC or object: its box, kind, id and avatar image, and its animated effect. */
public class ActionRequest {
    public int x;
    public int y;
    public int width;
    public int height;
    public int kind;
    public int id;
    public int imageId;
    public int effectFrame = -1;
    public int effectState;
    public Effect effect;

    static {
        Static.regClass(29);
    }

    public ActionRequest(int left, int top, int width, int height, int type, int id) {
        this.x = left;
        this.y = top;
        this.width = width;
        this.height = height;
        this.kind = type;
        this.id = id;
        this.imageId = type;
    }

    public void paint(GraphicsUtil g) {
        Renderer.drawSprite(g, kind, x, y, 0, Config.anchor);
    }

    /** Steps the effect animation, if any. */
    public void update() {
        if (effect != null) {
            effect.update();
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
