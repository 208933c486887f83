/*
 * Actor is a mutable record of one actor's state, kept in public fields that other code reads and
 * writes directly. It adds a few helpers on top of those fields. One looks up carried items by
 * template kind, one stores a bounding box, one recomputes the zone through ZoneMap, and one
 * classifies the current action in stats as airborne.
 */
package app.bot;

public final class Actor
{
	public short targetId = -1;
	public boolean visible = false;
	public ActorState stats;
	public EffectList owner;
	public byte mode;
	public byte facing = -1;
    public int score;
    public boolean alive;
    public boolean active;
    public int count;
    public String name = "";
    public Item[] items;
    public long lastUpdate;
    public int slot;
    public int minX = -1;
    public int minY = -1;
    public int maxX = -1;
    public int maxY = -1;
    public int hp;
    public int maxHp;
    public boolean flagged;
    public int zoneId;
    public boolean dirty;
    public int typeId;
    public int cooldown;
    public int level;

    public Actor() {
        int[] spineLens = new int[18];
        spineLens[4] = 600841;
        spineLens[5] = 600841;
        spineLens[6] = 667658;
        spineLens[7] = 667658;
        spineLens[8] = 3346944;
        spineLens[9] = 3346688;
        spineLens[10] = 4199680;
        spineLens[11] = 5052928;
        spineLens[12] = 3276851;
        spineLens[13] = 3932211;
        spineLens[14] = 4587571;
        spineLens[15] = 5046280;
        spineLens[16] = 6684682;
        spineLens[17] = 3359744;
        int[] targetX = {};
        int[] targetY = {};
        int[] groundLocs = {};
        int[] airLocs = {};
        int[] extraLocs = {};
    }
    
	/**
	 * Scans the slots in order, skips empty (null) slots, and stops at the first item whose
	 * template kind equals type. items must already be assigned, and an empty array gives false.
	 */
	public final boolean hasItemOfType(final int type) {
        boolean found = false;
        for (int i = 0; i < items.length; ++i) {
            final Item item = items[i];
            if (item != null && item.template.kind == type) {
                found = true;
                break;
            }
        }
        return found;
    }
	
	/**
	 * The four values are stored exactly as given, with no check that x1 is at most x2 or that y1
	 * is at most y2.
	 */
	public final void setBounds(final int x1, final int y1, final int x2, final int y2) {
        minX = x1;
        minY = y1;
        maxX = x2;
        maxY = y2;
    }
	
	public final void refreshZone() {
        // Zone is not tracked automatically, so zoneId stays at its previous value until this
        // method runs again after the actor moves.
        zoneId = ZoneMap.zoneOf(this);
    }
	
	public final boolean isAirborne() {
        // Needs stats to be set. Actions 0 through 5 and action 32 count as airborne; for example,
        // action 6 returns false and action 32 returns true.
        return (stats.action >= 0 && stats.action < 6) || stats.action == 32;
    }
}
