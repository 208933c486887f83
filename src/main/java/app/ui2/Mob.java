package app.ui2;

import javax.microedition.lcdui.Image;

/** A monster of the current map. */
public class Mob {
    public static Image markerImage;
    public int id;
    public int x;
    public int y;
    public int hp;
    public int status;
    public boolean hidden;
    public boolean awake;
    public int ready;
}
