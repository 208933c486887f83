package app.bot;

/** Drawing anchors: bottom-centre for map objects, top-left and centre for dialog icons. */
public final class Colors {
    public static int defaultPalette;
    public static int TEXT;
    public static int ACCENT;
    public static int highlightColor;

    static {
        Static.regClass(6);
        cinitclone();
    }

    public static void cinitclone() {
        defaultPalette = 33;
        TEXT = 20;
        ACCENT = 3;
        highlightColor = 3;
    }

    public static void clears() {
        defaultPalette = TEXT = ACCENT = highlightColor = 0;
    }
}
