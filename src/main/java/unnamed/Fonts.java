package unnamed;

/** The fonts of the boxes, the HUD and the countdown. */
public final class Fonts {
    public static Font textFont = new Font(0x000000, false);
    public static Font smallFont = textFont;
    /** The font the form dialog wraps its message with. */
    public static Font measureFont = textFont;
    public static Font boldFont = new Font(0x000000, true);
    public static Font timerFont = new Font(0xFFFFFF, false);
    /** The outline drawn around the countdown figure. */
    public static Font timerStyle = new Font(0x202020, false);
}
