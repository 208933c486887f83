package game;

/** An item's kind: its id and type (6 is a bean). */
public final class UnitConfig {
    public int kind;
    public int id;
    public short itemId;
    public int itemType;

    public UnitConfig(int itemId, int itemType) {
        this.id = itemId;
        this.itemId = (short) itemId;
        this.itemType = this.kind = itemType;
    }
}
