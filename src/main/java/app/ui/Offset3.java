/*
 * Mutable holder for three integer offsets, x, y and z.
 */
package app.ui;

public final class Offset3 {
    public int offsetX;
    public int offsetY;
    public int offsetZ;
}
