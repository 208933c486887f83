package app.game;

/** The tiles of a map, by index. */
public final class TileTable {
    public ViewState[] entries;
}
