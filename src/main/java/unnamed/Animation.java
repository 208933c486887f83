package unnamed;

/** An effect animation: its frames, each a sprite drawn at an offset. */
public class Animation {
    public Frame[] frames;

    /** One frame of an animation. */
    public static class Frame {
        public int spriteId;
        public int offsetX;
        public int offsetY;
    }
}
