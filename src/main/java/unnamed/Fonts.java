package unnamed;

/** The fonts of the boxes, the HUD, the countdown and the nameplates. */
public final class Fonts {
    public static Font textFont = new Font(0x000000, false);
    public static Font smallFont = textFont;
    /** The font the form dialog wraps its message with. */
    public static Font measureFont = textFont;
    public static Font boldFont = new Font(0x000000, true);
    public static Font timerFont = new Font(0xFFFFFF, false);
    /** The outline drawn around the countdown figure. */
    public static Font timerStyle = new Font(0x202020, false);
    /** The nameplates: plain, and by the player's standing (special, party, clan, highlighted). */
    public static Font small = new Font(0xFFFFFF, false);
    public static Font normal = small;
    public static Font special = new Font(0xFFD000, false);
    public static Font secondary = new Font(0x60C0FF, false);
    public static Font tertiary = new Font(0x80FF80, false);
    public static Font highlight = new Font(0xFF6060, true);
    /** The outlines around a nameplate and around its small side label. */
    public static Font outline = new Font(0x000000, false);
    public static Font outlineDark = timerStyle;
}
