package app.game;

public final class SaveSlot {
	public String title;
	public Engine target;
	public long createdTime;
	public long updatedTime;
	public boolean active;
	public int frameDelay;
	public boolean connected;
	public int frameLength;

	public SaveSlot() {
	}

	public SaveSlot(String title) {
		this.frameDelay = 70;
		this.title = title;
		this.frameDelay = 20;
	}
}
