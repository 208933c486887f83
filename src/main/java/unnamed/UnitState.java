/*
 * Holds one unit's stats, bounds and entries. setBounds fills the box that the constructor leaves
 * at -1, and refreshCellIndex caches the index that Bar2 gives this unit.
 */
package unnamed;

public final class UnitState {
	public long lastUpdateTime;
	public Info info;
	/** A bag stack: hidden (not merged), its flag that must match to merge, and its slot index. */
	public boolean isVisible;
	public boolean isSelected;
	public int subtype;
	public byte state;
	public int quantity;
	public boolean isDirty;
	public String name;
	public int rank;
	public short targetId;
	public int id;
	public int maxHp;
	public int hp;
	public int maxMp;
	public int mp;
	public int level;
	public Entry[] entries;
	public EntityList owner;
	public boolean isResHp;
	public boolean isResMp;
	public boolean isMarkedDead;
	/**
	 * Only as current as the last refreshCellIndex call.
	 */
	public int cellIndex;
	public boolean isInCurrentCell;

	/**
	 * Skips null slots and reports whether any entry's data has type n. The entries array itself
	 * must be non-null.
	 */
	public final boolean containsEntryType(final int n) {
		for (int i = 0; i < this.entries.length; ++i) {
			final Entry entry = this.entries[i];
			if (entry != null && entry.data.typeId == n) {
				return true;
			}
		}
		return false;
	}

	public final void setBounds(final int minX, final int minY, final int maxX, final int maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	public final void refreshCellIndex() {
		final Bar2 grid = main.App.grid;
		this.cellIndex = Bar2.indexOf(this);
	}

	public final boolean hasValidKind() {
		// Valid kinds are 0 to 5 plus 32, so 6 and 31 both fail.
		return (this.info.kind >= 0 && this.info.kind < 6) || this.info.kind == 32;
	}

	public UnitState() {
		this.targetId = -1;
		this.priority = -1;
		this.isDirty = false;
		this.name = "";
		this.minX = -1;
		this.minY = -1;
		this.maxX = -1;
		this.maxY = -1;
		final int[] colors = new int[] { 0, 0, 0, 0, 600841, 600841, 667658, 667658, 3346944, 3346688, 4199680, 5052928, 3276851, 3932211, 4587571, 5046280, 6684682, 3359744 };
		final int[] cx = new int[0];
		final int[] cy = new int[0];
		final int[] cxy2 = new int[0];
		final int[] cdx = new int[0];
		final int[] cdy = new int[0];
	}

	public int minX;
	public int minY;
	public int maxX;
	public int maxY;
	public byte priority;
}
