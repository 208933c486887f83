package game;

/** An object placed in the world (an NPC, the bean tree): position, size and its animation. */
public class Sender {
    public int id;
    public int x;
    public int y;
    public int width;
    public int height;
    public int flags;
    public int kind;
    public int avatarId;
    public int motionState;
    public int effectFrame = -1;
    public Animation effect;

    public Sender(int id, int x, int y, int width, int height, int flags) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.flags = flags;
    }

    public void update() {
    }

    public void render(ScaledGraphics g) {
        Painter.drawFrame(g, avatarId, x, y, 0, Palette.current);
    }

    /** Frames of an object's animation: a sprite frame id and its offset. */
    public static final class Animation {
        public Frame[] frames = new Frame[0];
    }

    public static final class Frame {
        public int imageId;
        public int offsetX;
        public int offsetY;
    }
}
