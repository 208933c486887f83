/*
 * Holds one unit's data: hit points, type, bounds, gold, experience, item slots, descriptive info,
 * owner and several status flags. Bounds start at -1 until setBounds is called. containsItem and
 * isWalkable read items and info, so those must be assigned before either is called.
 */
package app.game;

import game.main2.GameCanvas;

public final class Unit {
    public int hp;
    public int typeId;
    public byte direction = -1;
    public int state;
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public int count;
    public byte flags;
    public int maxHp;
    public int gold;
    public long timestamp;
    public int xp;
    public ItemSlot[] items;
    public UnitInfo info;
    public short targetId = -1;
    public boolean alive;
    public boolean visible;
    public boolean active;
    public boolean hidden;
    public int slotIndex;
    public Player owner;
    public int level;
    public String label;
    public boolean modified;

    /**
     * A new unit starts inactive with an empty label; the tables built here are local and are not
     * stored in any field.
     */
    public Unit() {
        this.active = false;
        this.label = "";
        this.minX = -1;
        this.minY = -1;
        this.maxX = -1;
        this.maxY = -1;
        int[] maxs = new int[18];
        maxs[4] = 600841;
        maxs[5] = 600841;
        maxs[6] = 667658;
        maxs[7] = 667658;
        maxs[8] = 3346944;
        maxs[9] = 3346688;
        maxs[10] = 4199680;
        maxs[11] = 5052928;
        maxs[12] = 3276851;
        maxs[13] = 3932211;
        maxs[14] = 4587571;
        maxs[15] = 5046280;
        maxs[16] = 6684682;
        maxs[17] = 3359744;
        int[] firstTable = {};
        int[] secondTable = {};
        int[] thirdTable = {};
        int[] fourthTable = {};
        int[] fifthTable = {};
    }

    /**
     * Linear scan that skips null slots and stops at the first slot whose item id matches.
     */
    public final boolean containsItem(int itemId) {
        boolean found = false;

        for (int i = 0; i < this.items.length; ++i) {
            ItemSlot slot;
            if ((slot = this.items[i]) != null && slot.item.id == itemId) {
                found = true;
                break;
            }
        }

        return found;
    }

    public final void setBounds(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public final void refreshSlot() {
        // The slot index is recomputed from the unit's position in the shared
        // GameCanvas.unitIndex, so it must be refreshed after that collection changes.
        this.slotIndex = GameCanvas.unitIndex.indexOf(this);
    }

    public final boolean isWalkable() {
        // True for info types 0 to 5 and for type 32; type 6, for example, returns false.
        return this.info.type >= 0 && this.info.type < 6 || this.info.type == 32;
    }
}
