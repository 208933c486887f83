package app.game;

/** Drawing anchors: bottom-centre for map objects, top-left and centre for dialog icons. */
public final class Config {
    public static int anchor;
    public static int cornerAnchor;
    public static int centerAnchor;

    static {
        Static.regClass(6);
        cinitclone();
    }

    public static void cinitclone() {
        anchor = 33;
        cornerAnchor = 20;
        centerAnchor = 3;
    }

    public static void clears() {
        anchor = cornerAnchor = centerAnchor = 0;
    }
}
