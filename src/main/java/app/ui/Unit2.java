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
        int palette[] = new int[18];
        palette[4] = 0x92b09;
        palette[5] = 0x92b09;
        palette[6] = 0xa300a;
        palette[7] = 0xa300a;
        palette[8] = 0x331200;
        palette[9] = 0x331100;
        palette[10] = 0x401500;
        palette[11] = 0x4d1a00;
        palette[12] = 0x320033;
        palette[13] = 0x3c0033;
        palette[14] = 0x460033;
        palette[15] = 0x4d0008;
        palette[16] = 0x66000a;
        palette[17] = 0x334400;
        int noEntries[] = {};
        int noValues[] = {};
        int noOffsets[] = {};
        int noFrames[] = {};
        int noIndices[] = {};
    }

    public final boolean containsId(int id)
    {
        boolean found = false;
        for(int i = 0; i < slots.length && !found; i++)
            if(slots[i] != null && slots[i].entry.id == id)
                found = true;

        return found;
    }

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
        return template.category >= 0 && template.category < 6 || template.category == 32;
    }

}
