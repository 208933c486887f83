package unnamed;

/** An item template; type 6 is the senzu bean. */
public final class Info {
    public int id;
    public int type;
    public int kind;
}
