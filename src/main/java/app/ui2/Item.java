package app.ui2;

/** A stack in the bag or the box. */
public final class Item {
    public UnitTemplate template = new UnitTemplate();
    public int quantity;
    public String text = "";
}
