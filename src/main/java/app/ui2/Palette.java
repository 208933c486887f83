package app.ui2;

import javax.microedition.lcdui.Graphics;

/** The anchors of the box icons, the node sprites and the bubble tail. */
public final class Palette {
    public static int titleAnchor = Graphics.BOTTOM | Graphics.HCENTER;
    public static int footerAnchor = Graphics.VCENTER | Graphics.HCENTER;
    public static int spriteAnchor = Graphics.BOTTOM | Graphics.HCENTER;
    /** spriteAnchor under the name the unnamed bean tree uses. */
    public static int normal = spriteAnchor;
    public static int bubbleAnchor = Graphics.TOP | Graphics.HCENTER;
}
