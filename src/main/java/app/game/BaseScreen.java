/*
 * Base for screens with up to three soft buttons. draw paints the buttons in screen coordinates.
 * update fires a button when its GameCanvas.keyPressed slot is set or the button is tapped, then
 * clears all key and pointer state for the frame. handleKeyCode fills those same slots from raw
 * key codes.
 */
package app.game;

import game.main2.GameCanvas;

public abstract class BaseScreen {
	public Button leftButton;
	public Button centerButton;
	public Button rightButton;

	public void draw(GraphicsUtil graphics) {
		// Undoing the current offset and clipping to the whole screen lets buttons draw in place
		// even after the view has scrolled.
		graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
		graphics.setClipRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		Layout.draw(graphics, this.leftButton, this.centerButton, this.rightButton);
	}

	public void update() {
		if (this.centerButton != null && (GameCanvas.keyPressed[5] || CommandBar.isTapped(this.centerButton))) {
			// Input flags are cleared before activate, so the handler does not see the same press
			// again.
			GameCanvas.keyPressed[5] = false;
			GameCanvas.pointerPressed = false;
			CommandBar.selectedSlot = -1;
			GameCanvas.pointerReleased = false;
			if (this.centerButton != null) {
				this.centerButton.activate();
			}

			CommandBar.selectedSlot = -1;
		}

		if (this.leftButton != null && (GameCanvas.keyPressed[12] || CommandBar.isTapped(this.leftButton))) {
			GameCanvas.keyPressed[12] = false;
			GameCanvas.pointerPressed = false;
			CommandBar.selectedSlot = -1;
			GameCanvas.pointerReleased = false;
			if (this.leftButton != null) {
				this.leftButton.activate();
			}

			CommandBar.selectedSlot = -1;
		}

		if (this.rightButton != null && (GameCanvas.keyPressed[13] || CommandBar.isTapped(this.rightButton))) {
			GameCanvas.keyPressed[13] = false;
			GameCanvas.pointerPressed = false;
			GameCanvas.pointerReleased = false;
			CommandBar.selectedSlot = -1;
			if (this.rightButton != null) {
				this.rightButton.activate();
			}

			CommandBar.selectedSlot = -1;
		}

		// This runs every frame, so unhandled presses never carry into the next one.
		GameCanvas.resetKeys();
		GameCanvas.resetPointer();
	}

	public void handleKeyCode(int keyCode) {
		// Each pair of raw codes sets both held and pressed for one slot: 8, 2, 13, 12 or 5. Slots
		// 5, 12 and 13 are the ones update checks, and other codes are ignored.
		switch (keyCode) {
		case -39:
		case -2:
			GameCanvas.keyHeld[8] = true;
			GameCanvas.keyPressed[8] = true;
			break;
		case -38:
		case -1:
			GameCanvas.keyHeld[2] = true;
			GameCanvas.keyPressed[2] = true;
			break;
		case -22:
		case -7:
			GameCanvas.keyHeld[13] = true;
			GameCanvas.keyPressed[13] = true;
			break;
		case -21:
		case -6:
			GameCanvas.keyHeld[12] = true;
			GameCanvas.keyPressed[12] = true;
			break;
		case -5:
		case 10:
			GameCanvas.keyHeld[5] = true;
			GameCanvas.keyPressed[5] = true;
		}

	}
}
