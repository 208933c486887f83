/*
 * Ties one entry of a table's items to an owner, a renderer and a selection flag, and reports that
 * entry's width.
 */
package app.bot;

public final class ItemSlot {
    public int index;
    public boolean selected;
    public Table table;
    public Character owner;
    public Enemy renderer;

    public final int getItemWidth() {
        return this.table.items[this.index].width;
    }
}
