/*
 * Plain state holder for one unit: health, level, tile position, four bounds, facing, template,
 * menu and an array of unit entries. It has helpers to search the entries, set the bounds
 * together, derive a cell index and test passability from the template category.
 */
package app.ui2;

public final class UnitState {
    public boolean active;
    public String name;
    public boolean visible;
    public UnitEntry[] units;

    public boolean pending;
    public boolean dirty;
    public boolean locked;

    public int hitPoints;
    public int maxHitPoints;
    public long timestamp;
    public int level;
    public byte stateCode;
    public int boundLeft;
    public int boundTop;
    public int boundRight;
    public int boundBottom;

    public int tileX;
    public int tileY;

    public int speed;
    public int range;

    public byte facing;
    public int cellIndex;
    public int groupId;

    public UnitTemplate template;
    public short kindCode;

    public MenuPanel menu;

    public UnitState() {
        // `kindCode`, `facing` and all four bounds start at -1; `setBounds` replaces the bounds
        // together.
        this.kindCode = -1;
        this.facing = -1;
        this.dirty = false;
        this.name = "";
        this.boundLeft = -1;
        this.boundTop = -1;
        this.boundRight = -1;
        this.boundBottom = -1;
    }


    public final boolean containsId(int unitId) {
        boolean found = false;

        // `units` must be non-null; null entries are skipped, the loop stops at the first matching
        // id, and each non-null entry needs a non-null `unit`.
        for(int i = 0; i < this.units.length; ++i) {
            UnitEntry entry = this.units[i];
            if(entry != null && entry.unit.id == unitId) {
                found = true;
                break;
            }
        }

        return found;
    }

    public final void setBounds(int left, int top, int right, int bottom) {
        this.boundLeft = left;
        this.boundTop = top;
        this.boundRight = right;
        this.boundBottom = bottom;
    }


    public final void updateCellIndex() {
        this.cellIndex = Images.cellIndexOf(this);
    }

    public final boolean isPassable() {
        // Needs `template` to be set; categories 0 to 5 and exactly 32 pass, so 6 returns false
        // and 32 returns true.
        return this.template.category >= 0 && this.template.category < 6 || this.template.category == 32;
    }
}
