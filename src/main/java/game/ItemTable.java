package game;

/** A table of item entries by index. */
public final class ItemTable {
    public ItemData[] entries = new ItemData[0];
}
