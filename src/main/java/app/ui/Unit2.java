/*
 * A data record bundling timing, hit points, template, slot array and a rectangle. The constructor
 * marks `level`, `mode` and all four bounds as -1, meaning unset, with an empty label.
 * `containsId` looks through the slots, `isAirborne` classifies by template category, and
 * `refreshIndex` caches this object's position from `Images.indexOf`.
 */
package app.ui;

public final class Unit2
{
    public long startTime;
    public int frame;
    public int state;
    public int speedX;
    public int hp;
    public int maxHp;
    public byte level;
    public short mode;
    public boolean active;
    public boolean visible;
    public boolean hidden;
    public UnitType template;
    public Unit[] slots;
    public int count;
    public int typeId;
    public boolean dirty;
    public int quantity;
    public int index;
    public boolean enabled;
    public String label;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public byte kind;
    public MenuList owner;

    public Unit2()
    {
        level = -1;
        mode = -1;
        enabled = false;
        label = "";
        left = -1;
        top = -1;
        right = -1;
        bottom = -1;
    }

    /**
     * `slots` must be non-null; null slots are skipped and the scan stops at the first entry whose
     * id matches.
     */
    public final boolean containsId(int id)
    {
        boolean found = false;
        for(int i = 0; i < slots.length && !found; i++)
            if(slots[i] != null && slots[i].entry.id == id)
                found = true;

        return found;
    }

    /**
     * Stores the rectangle as two corners, not as width and height.
     */
    public final void setBounds(int x1, int y1, int x2, int y2)
    {
        left = x1;
        top = y1;
        right = x2;
        bottom = y2;
    }

    public final void refreshIndex()
    {
        index = Images.indexOf(this);
    }

    public final boolean isAirborne()
    {
        // Categories 0 to 5 and 32 count as true, so category 5 gives true, 6 gives false and 32
        // gives true; `template` must be set.
        return template.category >= 0 && template.category < 6 || template.category == 32;
    }

}
