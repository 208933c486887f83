/*
 * Plain record of counters, geometry, times, a label, type fields and the Task it came from.
 */
package app.bot;

public final class Record {
   public boolean dirty = false;
    public int count;
  
    public int left;
    public int width;
  
    public long expiresAt;
   
    public String label;
   
    public short kind;
    public int version;
    public short flags;
   
    public long timestamp;
    public  Task source;
    public int top;
}
