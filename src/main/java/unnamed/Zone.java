package unnamed;

/** An exit zone of the map: standing inside it (and it not disabled) leaves the map. */
public class Zone {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public boolean disabled;
}
