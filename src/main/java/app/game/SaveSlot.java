/*
 * Plain data holder. The titled constructor leaves frameDelay at 20, and the empty one leaves
 * every field at its default.
 */
package app.game;

public final class SaveSlot {
	public String title;
	public Engine source;
	public long createdTime;
	public long updatedTime;
	public boolean active;
	public int frameDelay;
	public boolean global;
	public int seconds;

	public SaveSlot() {
	}

	public SaveSlot(String title) {
		this.frameDelay = 70;
		this.title = title;
		this.frameDelay = 20;
	}
}
