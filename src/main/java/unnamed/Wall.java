package unnamed;

/** An interaction area of the map, in front of or behind the player. */
public class Wall {
    public int left;
    public int right;
    public int top;
    public int bottom;
    public boolean active;
    public boolean inFront;
}
