package unnamed;

public final class PlayerState {
	public boolean active = true, paused = false, dirty = false;
	/**
	 * Targets start at -999 until assigned, while positions start at 0.
	 */
	public int targetY = -999, targetX = -999;
	public int posX, posY;
	public int offsetX, offsetY;
	public int ctrlA, speed, hp;
	public Player owner;
}
