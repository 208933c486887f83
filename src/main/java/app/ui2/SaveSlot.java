/*
 * Plain record of one save slot's data; active starts out false.
 */
package app.ui2;

public final class SaveSlot {

    public boolean active = false;
    public String name;
    public short level;
    public short kind;
    public int hits, count, x, y, z;
    public long startTime, endTime;
    public Payload sprite;
}
