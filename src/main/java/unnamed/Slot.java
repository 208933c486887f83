package unnamed;

/** One saved slot of a record: id, type and flags. */
public final class Slot {
    public short id;
    public byte type;
    public byte flags;
}
