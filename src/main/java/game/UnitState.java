/*
 * Holds plain mutable state for one unit: a rectangle, position and offsets, flags, level, label,
 * carried items, and a config whose kind decides whether the unit can move. The constructor marks
 * slot, rank and all four rectangle edges as unset with -1 and starts with an empty label.
 */
package game;

import game.main3.GameCore;

public final class UnitState {
    public int typeIndex;
    public int rectLeft;
    public int rectTop;
    public int rectRight;
    public int rectBottom;
    public boolean hidden;
    public boolean initialized;
    public boolean active;
    public long timestamp;
    public int typeId;
    public int level;
    public boolean visible;
    public String label;
    public int count;
    public boolean dirty;
    public short slot;
    public MenuList owner;
    public int posX;
    public int posY;
    public int offsetX;
    public int offsetY;
    public byte direction;
    public byte rank;
    public int quantity;
    public Item[] items;
    public UnitConfig config;

    public UnitState() {
        this.slot = -1;
        this.rank = -1;
        this.initialized = false;
        this.label = "";
        this.rectLeft = -1;
        this.rectTop = -1;
        this.rectRight = -1;
        this.rectBottom = -1;
    }

    /**
     * Scans items linearly, skips null entries and returns on the first match; items itself must
     * be non-null.
     */
    public final boolean hasItemOfType(int typeId) {
        boolean found = false;

        int i = 0;
        while (i < this.items.length) {
            Item item = this.items[i];
            if (item != null && item.template.id == typeId) {
                found = true;
                return found;
            }
            ++i;
        }

        return found;
    }

    public final void setRect(int l, int t, int r, int b) {
        this.rectLeft = l;
        this.rectTop = t;
        this.rectRight = r;
        this.rectBottom = b;
    }

    public final void refreshType() {
        // typeIndex is a stored copy, so it reflects the registry only as of the last call.
        this.typeIndex = GameCore.unitRegistry.typeIndexOf(this);
    }

    public final boolean isMovable() {
        // Kinds 0 through 5 and kind 32 can move; kind 6, for example, cannot. config must be
        // non-null.
        boolean isMovable = (this.config.kind >= 0 && this.config.kind < 6) || this.config.kind == 32;

        return isMovable;
    }
}
