package app.bot;

/** The tiles of a map, by index. */
public final class Table {
    public LayoutBox[] items;
}
