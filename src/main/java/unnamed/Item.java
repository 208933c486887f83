package unnamed;

import javax.microedition.lcdui.Image;

/** An item lying on the map (GameData.items): where it lies and what it is. */
public class Item {
    /** The shadow under a dead player's body; the art is not in the jar. */
    public static Image shadowImage = app.ui2.Images.blank(24, 6);
    public int x;
    public int y;
    public Info info;
}
