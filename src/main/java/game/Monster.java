package game;

import javax.microedition.lcdui.Image;

/** A mob on the map, as the server's -28 message lists it. */
public final class Monster {
    public static Image selectionArrow = ImageLoader.blank(9, 6);
    public int id;
    public int x;
    public int y;
    public int hp;
    public int remaining;
    /** 0 and 1 are not attackable. */
    public int status;
    public boolean selected;
    public boolean hidden;
}
