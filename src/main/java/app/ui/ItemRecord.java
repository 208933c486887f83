/*
 * Mutable record of an item's numbers, text, payload, position, extent and times, with no
 * behavior.
 */
package app.ui;

public final class ItemRecord
{
    public short level;
    public short kind;
    public Payload data;
    public String text;
    public int count;
    public int mask;
    public int originX;
    public int originY;
    public int extent;
    public boolean enabled = false;
    public long startTime;
    public long endTime;

    
}
