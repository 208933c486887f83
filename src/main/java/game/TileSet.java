/*
 * Plain data holder: several short arrays, a short position pair and an int count, with no
 * methods.
 */
package game;

public final class TileSet
{
    public short[] data;
    public short[][] rows;
    public short[][] columns;
    public short[] flags;
    public short[] offsets;
    public short[] extents;
    public short x;
    public short y;
    public int count;
}
