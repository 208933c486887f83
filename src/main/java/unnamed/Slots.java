package unnamed;

/** A body-part sprite set (head, body or legs): one sprite and its offset per pose slot. */
public class Slots {
    public Part[] slots;

    /** The sprite of one pose slot. */
    public static class Part {
        public short spriteId;
        public int offX;
        public int offY;
    }
}
