package app.ui2;

/** The kind of an item or unit: id, type (6 beans) and category. */
public final class UnitTemplate {
    public int id;
    public int type;
    public int category;
}
