/*
 * Bare holder of public map fields with no logic of its own, filled and read directly by callers.
 */
package app.ui;

public final class MapData {

    public int count;
    public short x;
    public short y;
    public short[] items;
    public short[] spawns;
    public short[] exits;
    public short[] xs;
    public short[][] walls;
    public short[][] cells;
}
