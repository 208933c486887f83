/*
 * Mutable point with optional size and flags; the no-argument constructor starts at the origin.
 */
package app.ui;

public final class Point2
{

    public Point2() 
    {
        posX = 0;
        posY = 0;
    }

    public Point2(int x, int y) 
    {
        posX = x;
        posY = y;
    }

    public int posX;
    public int posY;
    public int width;
    public int height;
    public int flags;
}
