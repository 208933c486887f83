/*
 * Points at one entry of an item table by index and reports that entry's width.
 */
package game;

public final class ItemRef
{
    public final int getWidth()
    {
        return itemTable.entries[index].width;
    }

    public int index;
    public ItemTable itemTable;
    public World owner;
    public Monster target;
    public boolean selected;
}
