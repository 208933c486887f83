package app.bot;

/** Drawing anchors: bottom-centre for map objects, top-left and centre for dialog icons. */
public final class Colors {
    public static int bottomCenter;
    public static int topLeft;
    public static int center;
    public static int bubbleCenter;

    static {
        Static.regClass(6);
        cinitclone();
    }

    public static void cinitclone() {
        bottomCenter = 33;
        topLeft = 20;
        center = 3;
        bubbleCenter = 3;
    }

    public static void clears() {
        bottomCenter = topLeft = center = bubbleCenter = 0;
    }
}
