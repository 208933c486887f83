/*
 * Plain mutable data holder for one item: index and count, position and height, flags and level,
 * start and end times, an enabled flag that starts false, a label and a payload.
 */
package game;

public final class ItemRecord {
    public int index;
    public int count;
    public int y;
    public int x;
    public int height;
    public short flags;
    public short level;
    public long startTime;
    public long endTime;
    public boolean enabled = false;
    public String label;
    public Payload payload;
}
