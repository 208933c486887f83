/*
 * Runs a map object that fills up over time. update() ticks a cooldown in seconds, asks the server
 * for a spawn when there is room, rebuilds the floating caption and removes units one per call.
 * render() draws the body sprite, one texture per current unit and an optional looping animation.
 * The static texture and enabled flag are set by cinitclone and reset by clears.
 */
package unnamed;

import app.ui2.Mob;
import app.ui2.Painter;
import app.ui2.Palette;

import javax.microedition.lcdui.Image;

public final class Creature extends Pet2 implements Listener {
	public long now;
	public long lastTickTime;
	public int capacity;
	public int count;
	public int minCount;
	public int kind;
	public int[] offsetXs;
	public int[] offsetYs;
	/**
	 * Seconds left: it drops by one per elapsed second of wall time, is clamped at 0, and only 0
	 * allows a spawn request.
	 */
	public int cooldown;
	public boolean waiting;
	public boolean refreshLabel;
	public String label;
	public boolean removing;
	private static Image texture;
	private Painter2 nameLabel = new Painter2("", 0, 0);
	private int tickCounter = 0;
	/**
	 * Set when a spawn is due. update() counts 20 calls before sending one packet, so while there
	 * is room and the cooldown is 0 a request goes out every 20 updates.
	 */
	private boolean pendingSpawn;
	public static boolean enabled;

	static {
		Static.regClass(46);
		cinitclone();
	}

	public static void cinitclone() {
		Creature.texture = ImageLoader.load("/mainImage/myTexture2dhatdau.png");
		Creature.enabled = true;
	}

	@Override
	public final void onEvent(final int id, final Object data) {
		if (id == 1) {
			Network.getInstance().sendCommand((byte)1);
		}
	}

	@Override
	public final void render(final ScaledGraphics scaledGraphics) {
		if (this.kind != 0) {
			Painter.draw(scaledGraphics, this.kind, this.posX, this.posY, 0, Palette.normal);
			if (Player.getInstance().focusedNpc != null && Player.getInstance().focusedNpc.equals(this)) {
				// The marker sits just above the sprite height (frameData column 4), and the
				// focused label moves up to -20 instead of -17 to clear it.
				scaledGraphics.drawRegionScaled(Mob.markerImage, 0, 0, 9, 6, 0, this.posX, this.posY - Painter.frameData[this.kind][4] - 1, 33);
				if (this.label != null) {
					Fonts.smallFont.drawString(scaledGraphics, this.label, this.posX, this.posY - Painter.frameData[this.kind][4] - 20, 2, Fonts.outline);
				}
			}
			else if (this.label != null) {
				Fonts.smallFont.drawString(scaledGraphics, this.label, this.posX, this.posY - Painter.frameData[this.kind][4] - 17, 2, Fonts.outline);
			}
			// Draws one texture per unit at its stored offset. An offset array shorter than count
			// throws, and the catch stops drawing the rest.
			try {
				int i = 0;
				while (i < this.count) {
					scaledGraphics.drawImageAt(Creature.texture, this.posX + this.offsetXs[i] - Painter.frameData[this.kind][3] / 2, this.posY + this.offsetYs[i] - Painter.frameData[this.kind][4], 0);
					++i;
				}
			}
			catch (Exception ex) {}
			if (this.animIndex >= 0 && this.animation != null && this.actionState == 0) {
				Painter.draw(scaledGraphics, this.animation.frames[this.animIndex].spriteId, this.posX + this.animation.frames[this.animIndex].offsetX + Painter.frameData[this.kind][3] / 2 + 5, this.posY - 15 + this.animation.frames[this.animIndex].offsetY, 0, 3);
				// The animation advances only on even app frames, so each animation frame shows
				// for two frames and then wraps to 0.
				if (main.App.frameCount % 2 == 0) {
					++this.animIndex;
					if (this.animIndex >= this.animation.frames.length) {
						this.animIndex = 0;
					}
				}
			}
		}
	}

	@Override
	public final void update() {
		this.nameLabel.visible = Creature.enabled;
		this.now = System.currentTimeMillis();
		if (this.now - this.lastTickTime >= 1000L) {
			--this.cooldown;
			this.lastTickTime = this.now;
			if (this.cooldown < 0) {
				this.cooldown = 0;
			}
		}
		if (!this.waiting) {
			if (this.count < this.capacity && this.cooldown == 0) {
				this.pendingSpawn = true;
			}
		}
		else if (this.cooldown == 0) {
			this.waiting = false;
			this.pendingSpawn = true;
		}
		if (this.pendingSpawn) {
			++this.tickCounter;
			if (this.tickCounter == 20) {
				this.tickCounter = 0;
				this.pendingSpawn = false;
				final Network network = Network.getInstance();
				Packet packet = null;
				try {
					packet = new Packet((byte) -34);
					packet.writer().writeByte(2);
					network.session.send(packet);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				finally {
					packet.cleanup();
				}
			}
		}
		if (this.refreshLabel) {
			this.refreshLabel = false;
			// While there is room, the unit is waiting or units are being removed, the caption
			// shows the count or the waiting text with a timer. A full unit that is not waiting
			// shows the full text over, for example, "5/5".
			if ((this.cooldown >= 0 && this.count < this.capacity) || (this.cooldown >= 0 && this.waiting) || this.removing) {
				final Painter2 nameLabel = this.nameLabel;
				String caption;
				if (!this.waiting) {
					caption = new StringBuffer().append(this.count).append("/").append(this.capacity).toString();
				}
				else {
					caption = Strings.waitingText;
				}
				nameLabel.show(new String[] { caption, TimeFormat.format(this.cooldown) }, this.posX, this.posY - 20 - Painter.frameData[this.kind][4]);
			}
			else if (this.count == this.capacity && !this.waiting) {
				this.nameLabel.show(new String[] { Strings.fullText, new StringBuffer().append(this.count).append("/").append(this.capacity).toString() }, this.posX, this.posY - 20 - Painter.frameData[this.kind][4]);
			}
		}
		// Keeps the timer current by overwriting the last caption line, without rebuilding the
		// label.
		if ((this.cooldown >= 0 && this.count < this.capacity) || (this.cooldown >= 0 && this.waiting)) {
			this.nameLabel.texts[this.nameLabel.texts.length - 1] = TimeFormat.format(this.cooldown);
		}
		if (this.removing) {
			this.nameLabel.visible = false;
			// Takes one unit per update and plays effect 98 at the top unit's offset. For example,
			// count 5 with minCount 2 takes three updates, and then the label is shown and
			// rebuilt.
			EffectSpawner.spawnAt(98, this.posX + this.offsetXs[this.count - 1] - Painter.frameData[this.kind][3] / 2, this.posY + this.offsetYs[this.count - 1] - Painter.frameData[this.kind][4], 1);
			--this.count;
			if (main.App.frameCount % 2 == 0) {
				app.ui2.Screen.refresh();
			}
			if (this.count == this.minCount) {
				this.nameLabel.visible = true;
				this.refreshLabel = true;
				this.removing = false;
			}
		}
		super.update();
	}

	public Creature(final int charId, final int state, final int x, final int y, final int kind, final int avatarId) {
		super(charId, state, x, y, kind, avatarId);
		// The label's menu item is built with this object as listener and the value 1, the id that
		// onEvent reacts to.
		this.nameLabel.menu = new MenuItem(null, this, 1, null);
		Painter2.register(this.nameLabel);
	}

	public static void clears() {
		Creature.texture = null;
		Creature.enabled = false;
	}
}
