package unnamed;

import javax.microedition.lcdui.Graphics;

/** The anchor of a mirrored (left-facing) body, frame and weapon layer: its top right corner. */
public class Anchors {
    public static int imageAnchor = Graphics.TOP | Graphics.RIGHT;
    public static int frameAnchor = Graphics.TOP | Graphics.RIGHT;
    public static int weaponAnchor = Graphics.TOP | Graphics.RIGHT;
}
