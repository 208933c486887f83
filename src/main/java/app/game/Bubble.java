/*
 * Creates a clickable caption over a rectangle and handles its two commands. The constructor
 * stores the rectangle, formats the text and picks an anchor point. It then registers a Caption
 * whose Button sends command 1 or 2 back to onAction, and adds the bubble to Stats.bubbles. Some
 * maps and class types skip all of this. Command 1 walks the player toward the rectangle. Command
 * 2 acts on a focused NPC or item. Otherwise it walks to the rectangle's bottom centre and stores
 * command 2 to run on arrival.
 */
package app.game;

import game.main2.GameCanvas;

public final class Bubble implements ActionHandler {
	public short left;

	public short top;

	public short right;

	public short bottom;

	public boolean popup;

	public boolean hidden;

	public Caption label;

	public Bubble(short left, short top, short right, short bottom,
			boolean popup, boolean hidden, String text) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		String message = MathUtil.formatText(text);
		this.popup = popup;
		this.hidden = hidden;

		// && binds tighter than ||, so this reads as (map 21–23 with left in 0..24) or (hidden,
		// and map 0, 7 or 14 whose classType is not 0, 1 or 2 respectively). Returning here leaves
		// label null and the bubble out of Stats.bubbles.
		if (((Stats.mapId == 21) || (Stats.mapId == 22) || (Stats.mapId == 23))
				&& (this.left >= 0) && (this.left <= 24)
				|| (((Stats.mapId == 0) && (Engine.getInstance().classType != 0))
						|| ((Stats.mapId == 7) && (Engine.getInstance().classType != 1)) || ((Stats.mapId == 14) && (Engine
						.getInstance().classType != 2)))
				&& hidden)
			return;
		if (!Stats.isOverworld() && Stats.mapId != 47) {
			// A bubble that is neither popup nor hidden anchors its caption 24 above the top-left
			// corner and uses command 1 (walk only).
			if ((popup == false) && (hidden == false)) {
				this.label = new Caption(message, left,
						top - 24);
				this.label.action = new Button(null, this, 1, this);
				this.label.enabled = true;
				this.label.focused = false;
				Caption.add(this.label);
			} else {
				if (Stats.isIndoor()) {
					this.label = new Caption(message, left, top - 16);
				} else {
					// The caption is centred horizontally: left 100, right 160 gives halfWidth 30
					// and x 130.
					int halfWidth = (right - left) / 2;
					// With top 0, the caption goes 32 below (y 32) rather than 16 above (y −16).
					if (top != 0) {
						this.label = new Caption(message, left + halfWidth,
								top - 16);
					} else {
						this.label = new Caption(message, left + halfWidth,
								top + 32);
					}
				}
				this.label.action = new Button(null, this, 2, this);
				this.label.enabled = true;
				this.label.focused = false;
				Caption.add(this.label);
			}
			Stats.bubbles.addElement(this);
		} else if ((top <= 150) || (!Stats.isOverworld())) {
			int halfWidth = (right - left) / 2;
			int offset;
			// Captions near the left edge (left ≤ 100) sit 48 above the bottom, others 24.
			if (left <= 100) {
				offset = 48;
			} else {
				offset = 24;
			}

			this.label = new Caption(message, halfWidth + left, bottom - offset);
			this.label.action = new Button(null, this, 1, this);
			this.label.enabled = true;
			this.label.focused = false;
			Caption.add(this.label);
			Stats.bubbles.addElement(this);
		}
	}

	@Override
	public final void onAction(int commandId, Object source) {
		// Ids other than 1 and 2 are ignored.
		switch (commandId) {
		case 1:
			int centerX = (this.left + this.right) / 2;
			Game2.getInstance().focusIndex = 0;
			// The target y is the bottom edge, unless the rectangle is taller than 24. Then it is
			// the middle: top 100, bottom 140 gives 40 > 24 and y 120.
			int targetY = this.bottom;
			if (this.bottom > this.top + 24) {
				targetY = (this.top + this.bottom) / 2;
			}
			Engine.getInstance().moveTarget = new Point(centerX, targetY);
			// Null means nothing runs when the walk ends.
			Engine.getInstance().arrivalAction = null;
			// Facing is −1 when the target lies left of the player, else 1, including when x is
			// equal.
			Engine.getInstance().facing = (Engine.getInstance().x - Engine.getInstance().moveTarget.x > 0 ? -1 : 1);
			Game3.getInstance().closeAll();
			break;
		case 2:
			Game2.getInstance().focusIndex = 0;
			// Priority: focused NPC first, then focused item, then the walk.
			if (Engine.getInstance().getFocusedNpc() != null) {
				Game3.getInstance().closeAll();
				Movement.stop();
				Game3.getInstance().openFocusedNpc();
				Engine.actionPending = true;
			} else if (Engine.getInstance().getFocusedItem() != null) {
				Game3.getInstance().closeAll();
				Game3.getInstance().pickUpFocusedItem();
				Engine.menuPending = true;
				Engine.actionPending = true;
				GameCanvas.clearKeys();
				GameCanvas.resetPointer();
				Movement.stop();
			} else if (source != null) {
				int midX = (this.left + this.right) / 2;
				int bottomY = this.bottom;
				Engine.getInstance().moveTarget = new Point(midX, bottomY);
				Engine.getInstance().facing = (Engine.getInstance().x - Engine.getInstance().moveTarget.x > 0 ? -1
						: 1);
				// With nothing focused, command 2 is stored as the arrival action; run on arrival
				// (no source) with nothing there, it ends the walk.
				Button arrival = new Button(null, this, 2, null);
				Engine.getInstance().arrivalAction = arrival;
			}
		}
	}
}
