/*
 * A mutable pair of x and y coordinates with no behaviour of its own.
 */
package app.ui;

public final class Position
{
    public int posX;
    public int posY;

}
