package app.ui;

/** Drawing anchors: bottom-centre for map objects, top-left and centre for dialog icons, top-left for the bubble icon. */
public class DrawSettings {
    public static int anchor = 33;
    public static int portraitAnchor = 20;
    public static int iconAnchor = 3;
    public static int bubbleIconAnchor = 20;
}
