package app.game;

/** An item in the bag, the box or a unit's slots: its template, count and description. */
public final class ItemSlot {
    public ItemData item;
    public int quantity;
    public String text;

    public String getText() {
        return text;
    }
}
