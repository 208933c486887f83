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
        this.kindCode = -1;
        this.facing = -1;
        this.dirty = false;
        this.name = "";
        this.boundLeft = -1;
        this.boundTop = -1;
        this.boundRight = -1;
        this.boundBottom = -1;

        int[] itemMetaPacked = new int[18];
        itemMetaPacked[4] = 600841;
        itemMetaPacked[5] = 600841;
        itemMetaPacked[6] = 667658;
        itemMetaPacked[7] = 667658;
        itemMetaPacked[8] = 3346944;
        itemMetaPacked[9] = 3346688;
        itemMetaPacked[10] = 4199680;
        itemMetaPacked[11] = 5052928;
        itemMetaPacked[12] = 3276851;
        itemMetaPacked[13] = 3932211;
        itemMetaPacked[14] = 4587571;
        itemMetaPacked[15] = 5046280;
        itemMetaPacked[16] = 6684682;
        itemMetaPacked[17] = 3359744;

        int[] shopConfigSmall = {};
        int[] shopConfigLarge = {};
        int[] stagShopConfig = {};
        int[] petSellConfig = {};
        int[] openBigDatePacked = {};
    }


    public final boolean containsId(int unitId) {
        boolean found = false;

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
        return this.template.category >= 0 && this.template.category < 6 || this.template.category == 32;
    }
}
