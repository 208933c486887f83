/*
 * Plain holder for a position, width, speed and frame counter.
 */
package app.ui;

public final class Stats {

    public int x;
    public int y;
    public int width;
    public int speed;
    public int frame;
}
