/*
 * Turns pointer drags into direction key presses as an on-screen joystick. The constructor picks a
 * size class from the display width and fixes the touch zone. update is meant to run every frame.
 * A press inside the zone fixes the anchor, and the knob follows the drag within a 28-pixel
 * radius. The drag angle then sets entries in Game.keyPressed and Game.keyHeld. Releasing snaps
 * the pad back to a rest position and clears keys. draw paints pad and knob at those points. With
 * GameData.controlMode 0, all methods do nothing.
 */
package game.main;

import app.bot.Character;
import app.bot.GameData;
import app.bot.ScaledGraphics;
import app.bot.StringUtil;

public final class AimPad {
	public boolean isSmall = false;

	public boolean isMedium = false;

	public boolean isWide = false;

	private int dist;

	private int deltaY;

	private int pressX;

	private int pressY;

	public int minY;

	private boolean active = false;

	private int anchorX;

	private int anchorY;

	private int knobX;

	private int knobY;

	private int deltaX;

	private int radius = 28;

	public int maxX;

	public int maxY;

	private int lastKnobX;
	
	private int lastKnobY;
	
	private int distSq;
	
	private int angle;

	public final boolean isActive() {
		// Reports inactive whenever controlMode is 0, whatever the stored flag says.
		if (GameData.controlMode == 0)
			return false;
		return this.active;
	}

	public final void update() {
		if (GameData.controlMode == 0) {
			return;
		}

		if (Game.pointerDown && !Game.pointerBusy) {
			this.pressX = Game.pressX;
			this.pressY = Game.pressY;

			// The touch zone is x 0..maxX and y minY..maxY, inclusive.
			if ((this.pressX >= 0) && (this.pressX <= this.maxX)
					&& (this.pressY >= this.minY) && (this.pressY <= this.maxY)) {

				// Only the first sample of a press sets the anchor; later samples measure the drag
				// from it.
				if (!this.active) {
					this.knobX = this.pressX;
					this.anchorX = this.pressX;
					this.knobY = this.pressY;
					this.anchorY = this.pressY;
				}
				this.active = true;

				this.deltaX = (Game.pointerX - this.anchorX);
				this.deltaY = (Game.pointerY - this.anchorY);
				this.distSq = StringUtil.square(this.deltaX)
						+ StringUtil.square(this.deltaY);
				this.dist = StringUtil.sqrt(this.distSq);

				// Drags of at most 4 pixels on both axes are a dead zone, where this update leaves
				// knob and keys unchanged.
				if ((StringUtil.abs(this.deltaX) > 4)
						|| (StringUtil.abs(this.deltaY) > 4)) {
					this.angle = StringUtil.angle(deltaX, deltaY);

					// Inside the 56-by-56 square around the anchor, the knob sits on the pointer.
					if (Game.isPointerIn(this.anchorX - this.radius, this.anchorY
							- this.radius, this.radius * 2, this.radius * 2)) {
						this.knobX = Game.pointerX;
						this.knobY = Game.pointerY;
					} else if (this.dist != 0) {
						// Farther out, the knob is projected onto the radius along the drag. Delta
						// (60, 80) gives dist 100 and offsets 60*28/100 = 16 and 80*28/100 = 22
						// after integer division.
						this.knobX = (this.anchorX + this.deltaX * this.radius
								/ this.dist);
						this.knobY = (this.anchorY + this.deltaY * this.radius
								/ this.dist);

						// A projected point outside the square is rejected, and the last accepted
						// position is kept.
						if (!StringUtil.inRect(this.anchorX - this.radius,
								this.anchorY - this.radius, this.radius * 2,
								this.radius * 2, this.knobX, this.knobY)) {
							this.knobX = this.lastKnobX;
							this.knobY = this.lastKnobY;
						} else {
							this.lastKnobX = this.knobX;
							this.lastKnobY = this.knobY;
						}
					} else {
						this.knobX = this.lastKnobX;
						this.knobY = this.lastKnobY;
					}

					boolean steady = false;

					Game.clearKeys();
					
					if (GameData.controlMode == 0) {
						steady = false;
					} else if (Character.getPlayer().state == 3) {
						steady = true;
					} else {
						steady = true;

						// not steady while the recent pointer samples jump on both axes
						for (int i = 2; i > 0; i--) {
							int x = Game.pointerHistory[i].x;
							int prevX = Game.pointerHistory[i - 1].x;
							int y = Game.pointerHistory[i].y;
							int prevY = Game.pointerHistory[i - 1].y;
							if ((StringUtil.abs(x - prevX) > 2 && StringUtil
									.abs(y - prevY) > 2)) {
								steady = false;
								break;
							}
						}
					}

					if (steady) {
						// map the drag angle to direction keys
						if ((this.angle >= 340 && this.angle <= 360)
								|| (this.angle >= 0 && this.angle <= 20)) {
							Game.keyPressed[6] = true;
							Game.keyHeld[6] = true;
						} else if (this.angle > 20 && this.angle < 70) {
							Game.keyPressed[6] = true;
							Game.keyHeld[6] = true;
							Game.keyPressed[8] = true;
							Game.keyHeld[8] = true;
						} else if (this.angle >= 70 && this.angle <= 110) {
							Game.keyPressed[8] = true;
							Game.keyHeld[8] = true;
						} else if (this.angle > 110 && this.angle < 120) {
							Game.keyPressed[8] = true;
							Game.keyHeld[8] = true;
							Game.keyPressed[4] = true;
							Game.keyHeld[4] = true;
						} else if (this.angle >= 120 && this.angle <= 200) {
							Game.keyPressed[4] = true;
							Game.keyHeld[4] = true;
						} else if (this.angle > 200 && this.angle < 250) {
							Game.keyPressed[2] = true;
							Game.keyHeld[2] = true;
							Game.keyPressed[4] = true;
							Game.keyHeld[4] = true;
						} else if (this.angle >= 250 && this.angle <= 290) {
							Game.keyPressed[2] = true;
							Game.keyHeld[2] = true;
						} else if (this.angle > 290 && this.angle < 340) {
							Game.keyPressed[2] = true;
							Game.keyHeld[2] = true;
							Game.keyPressed[6] = true;
							Game.keyHeld[6] = true;
						}
					} else {
						Game.clearKeys();
					}
				}
			}
		} else {
			// Rest position: x 45, and y 90 above the canvas bottom, or 45 above on wide displays.
			this.anchorX = (this.knobX = 45);
			if (!this.isWide) {
				this.anchorY = (this.knobY = Game.canvasHeight - 90);
			} else {
				this.anchorY = (this.knobY = Game.canvasHeight - 45);
			}
			this.active = false;
			Game.clearKeys();
		}
	}

	public AimPad() {
		// Exactly one of the three flags ends up true: width below 300 is small, 300..380 is
		// medium, above 380 is wide.
		if (Game.displayWidth < 300) {
			this.isSmall = true;
			this.isMedium = false;
			this.isWide = false;
		}

		if ((Game.displayWidth >= 300) && (Game.displayWidth <= 380)) {
			this.isSmall = false;
			this.isMedium = true;
			this.isWide = false;
		}

		if (Game.displayWidth > 380) {
			this.isSmall = false;
			this.isMedium = false;
			this.isWide = true;
		}

		if (!this.isWide) {
			this.maxX = Game.screenWidth;
			this.minY = Game.screenHeight >> 1;
			this.maxY = Game.canvasHeight - 80;
		} else {
			// Division happens before multiplication: screenWidth 480 gives 480/4*3 − 20 = 340.
			this.maxX = Game.screenWidth / 4 * 3 - 20;
			this.minY = Game.screenHeight >> 1;
			this.maxY = Game.canvasHeight;
		}
	}

	public final void draw(ScaledGraphics g) {
		if (GameData.controlMode != 0) {
			g.drawImageAt(GameData.padImage, this.anchorX, this.anchorY, 3);
			g.drawImageAt(GameData.knobImage, this.knobX, this.knobY, 3);
		}
	}
}
