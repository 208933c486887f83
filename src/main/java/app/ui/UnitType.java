package app.ui;

/** An item template: id, type (6 is a bean) and category. */
public final class UnitType {
    public int id;
    public int type;
    public int category;
}
