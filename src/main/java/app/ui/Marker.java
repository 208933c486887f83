/*
 * Holds one mob's id, position, hp and status flags, plus a shared pointer image loaded once.
 */
package app.ui;

import javax.microedition.lcdui.Image;

/** A mob on the map. */
public final class Marker {
    public static Image pointerImage = Clock.loadImage("/mainImage/pointer.png");
    public int id;
    public int x;
    public int y;
    public int hp;
    public int status;
    public int countLeft;
    public boolean dead;
    public boolean marked;
}
