/*
 * Plain holder of an item's texts, kind, count, position and width.
 */
package game;

public final class ItemData {

    public String name;
    public String label;
    public String description;
    public short kind;
    public short count;
    public int x;
    public int y;
    public int width;
}
