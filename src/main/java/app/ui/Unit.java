package app.ui;

/** One option slot of an item. */
public final class Unit {
    public UnitType entry;
}
