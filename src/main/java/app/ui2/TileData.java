/*
 * Holder of public fields: a count, short arrays and grids, and a position.
 */
package app.ui2;

public final class TileData {
    public int count;
    public short[] widths;
    public short[] heights;
    public short[] xs;
    public short[] ys;
    public short[][] tiles;
    public short[][] flags;
    public short posY;
    public short posX;
}
