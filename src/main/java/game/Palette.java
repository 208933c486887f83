package game;

/** Palette indices of the sprite frames. */
public final class Palette {
    public static int current;
    public static int textColor;
    public static int accentColor = 1;
    public static int bubbleTail = 2;
}
