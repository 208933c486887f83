package app.game;

public final class TileRef {

  public Engine owner;
  public Sprites source;
  public TileTable table;
  public int index;
  public boolean visible;

  /**
   * index must be a valid position in table.entries.
   */
  public final int getWidth() {
    return table.entries[index].width;
  }
}
