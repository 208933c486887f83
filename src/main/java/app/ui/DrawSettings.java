package app.ui;

/** Drawing anchors: bottom-centre for map objects, top-left and centre for dialog icons. */
public class DrawSettings {
    public static int anchor = 33;
    public static int portraitSheet = 20;
    public static int iconSheet = 3;
    public static int icons = 20;
}
