package unnamed;

/** An item template; type 6 is the senzu bean. */
public final class Info {
    public int id;
    public int type;
    public int kind;
    /** The item's sprite code (relativeId + Player.mountCodeBase when not negative, else itemId),
     * whether equal stacks merge, and the owner id and colour of a death item. */
    public int relativeId = -1;
    public short itemId;
    public boolean stackable;
    public int charId;
    public int color;
}
