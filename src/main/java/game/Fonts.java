package game;

/** The fonts of the HUD, the map labels and the dialogs. */
public final class Fonts {
    public static Font large = new Font(0xFFFF00);
    public static Font small = new Font(0xFFFFFF);
    public static Font metrics = Font.normal;
    public static Font renderer = Font.normal;
    public static Font defaultStyle = Font.normal;
}
