package app.ui2;

import javax.microedition.lcdui.Graphics;

/** The anchors of the box icons, the node sprites and the bubble tail. */
public final class Palette {
    public static int titleColor = Graphics.BOTTOM | Graphics.HCENTER;
    public static int footerColor = Graphics.VCENTER | Graphics.HCENTER;
    public static int current = Graphics.BOTTOM | Graphics.HCENTER;
    /** current under the name the unnamed bean tree uses. */
    public static int normal = current;
    public static int bubbleColor = Graphics.TOP | Graphics.HCENTER;
}
