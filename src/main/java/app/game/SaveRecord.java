/*
 * A plain record of mutable public fields; dirty starts false and the other fields keep their
 * defaults.
 */
package app.game;

public final class SaveRecord {
    public long created;
    public long modified;
    public boolean dirty = false;
    public int offset;
    public int count;
    public MenuState owner;

    public short flags;
    public String name;
    public short mode;
    public int index;
  public int columnCount;
  public int rowCount;
}
