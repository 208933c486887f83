package app.ui2;

import javax.microedition.lcdui.Graphics;

/** The anchors of the box icons, the node sprites and the bubble tail. */
public final class Palette {
    public static int titleColor = Graphics.BOTTOM | Graphics.HCENTER;
    public static int footerColor = Graphics.VCENTER | Graphics.HCENTER;
    public static int current = Graphics.BOTTOM | Graphics.HCENTER;
    public static int bubbleColor = Graphics.TOP | Graphics.HCENTER;
}
