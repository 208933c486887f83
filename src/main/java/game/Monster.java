package game;

import javax.microedition.lcdui.Image;

/** A mob on the map, as the server's -28 message lists it. */
public final class Monster {
    public static Image selectionArrow = ImageLoader.blank(9, 6);
    public int id;
    public int x;
    public int y;
    /** Hit points left. */
    public int cooldown;
    public int remaining;
    /** The mob's status (0 and 1 are not attackable). */
    public int type;
    public boolean selected;
    /** Hidden from the player. */
    public boolean dead;
}
