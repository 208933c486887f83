/*
 * Builds a clickable text label for a rectangular button, unless the map id and the player's
 * planet rule it out. The text is normalized, placed relative to the rectangle, and shown as a
 * MessageBox3 whose Button action sends event 1 or 2 back to onEvent. Labelled buttons join
 * MapInfo.buttons, except special-map buttons below y 150, which get neither label nor entry.
 * Event 1 walks the player to the button. Event 2 opens the map controller when an NPC or item is
 * focused; otherwise it walks there and queues event 2 as the player's pending action.
 */
package app.ui2;

import unnamed.Inventory;

import unnamed.Player;

import main.App;

public final class TextButton implements ValueListener {
    public short posX;
    public short posY;
    public short right;
    public short bottom;
    public boolean enabled;
    public boolean visible;
    public MessageBox3 textBox;

    public TextButton(short x, short y, short right, short bottom, boolean enabled, boolean visible, String text) {
        this.posX = x;
        this.posY = y;
        this.right = right;
        this.bottom = bottom;
        String msg = MathUtil.normalize(text);
        this.enabled = enabled;
        this.visible = visible;

        // Suppression leaves textBox null and never adds this button to MapInfo.buttons. That
        // happens at locations 21 to 23 when posX is 0 to 24, and for visible buttons at locations
        // 0, 7 and 14 whose homeIndex differs from 0, 1 and 2.
        boolean labelled = true;
        if ((MapInfo.mapId == 21 || MapInfo.mapId == 22 || MapInfo.mapId == 23) && this.posX >= 0 && this.posX <= 24) {
            labelled = false;
        }
        // The check reads Player.planet: map 0 requires planet 0, map 7 planet 1 and map 14 planet
        // 2.
        if ((MapInfo.mapId == 0 && Player.getInstance().planet != 0) || (MapInfo.mapId == 7 && Player.getInstance().planet != 1) || (MapInfo.mapId == 14 && Player.getInstance().planet != 2)) {
            if (visible) {
                labelled = false;
            }
        }

        if (labelled) {
            if (MapInfo.isSpecial() || (MapInfo.mapId == 47)) {
                // On map 47 when it is not special, y is not checked.
                if (!MapInfo.isSpecial() || y <= 150) {
                    // Example: x 40, right 120, bottom 200 gives a label at (80, 152); with x
                    // above 100 the label sits 24 px above bottom instead of 48.
                    int textX = (right - x) / 2 + x;
                    int textY = bottom - ((x <= 100) ? 48 : 24);
                    textBox = new MessageBox3(msg, textX, textY);
                    textBox.action = new Button(null, this, 1, this);
                    textBox.clickable = true;
                    textBox.autoHide = false;
                    MessageBox3.show(textBox);
                    MapInfo.buttons.addElement(this);
                }
            } else {
                if (enabled || visible) {
                    if (MapInfo.isCompact()) {
                        textBox = new MessageBox3(msg, x, y - 16);
                    } else {
                        int xOffset = (right - x) / 2;
                        // Example: x 40, right 100 gives x 70, and y 0 puts the label at y 32,
                        // while y 50 puts it at y 34.
                        int yOffset = (y != 0) ? 16 : -32;
                        textBox = new MessageBox3(msg, x + xOffset, y - yOffset);
                    }
                    textBox.action = new Button(null, this, 2, this);
                    textBox.clickable = true;
                    textBox.autoHide = false;
                    MessageBox3.show(textBox);
                } else {
                    // Neither enabled nor visible: the label goes 24 px above y, and clicking it
                    // walks the player there (event 1).
                    textBox = new MessageBox3(msg, x, y - 24);
                    textBox.action = new Button(null, this, 1, this);
                    textBox.clickable = true;
                    textBox.autoHide = false;
                    MessageBox3.show(textBox);
                }
                MapInfo.buttons.addElement(this);
            }
        }
    }

    @Override
    public final void onEvent(int event, Object data) {
        switch (event) {
            case 1:
                // The target is the horizontal middle at the bottom edge, or the vertical middle
                // when the button is taller than 24, e.g. posY 100, bottom 160 gives y 130.
                int x = (this.posX + this.right) / 2;
                int y = this.bottom;
                if (this.bottom > this.posY + 24) {
                    y = (this.posY + this.bottom) / 2;
                }

                Level.getInstance().focus = 0;
                // Clearing pendingAction stops an earlier queued event from firing when this walk
                // ends.
                Player.getInstance().pendingAction = null;
                Player.getInstance().moveTarget = new Inventory(x, y, 2);
                // Facing is -1 when the target lies left of the player, otherwise 1, including
                // when they are level.
                Player.getInstance().facing = (Player.getInstance().posX - Player.getInstance().moveTarget.targetX) > 0 ? -1 : 1;
                Controller.getInstance().hide();
                break;
            case 2:
                Level.getInstance().focus = 0;
                // A focused NPC is handled before a focused item.
                if (Player.getInstance().focusedNpc != null) {
                    Controller.getInstance().hide();
                    MapController.open();
                    Movement.stop();
                    Player.actionPending = true;
                    break;
                }
                if (Player.getInstance().focusedItem != null) {
                    Controller.getInstance().hide();
                    Movement.stop();
                    // Only the item path sets transferring and clears and resets keys, and it does
                    // so before the controller opens.
                    MapController.transferring = true;

                    Player.actionPending = true;
                    App.clearKeys();
                    App.resetKeys();
                    MapController.open();

                    break;
                }
                // Walk to the button and fire this event again on arrival
                x = (this.posX + this.right) / 2;
                y = this.bottom;
                // arrived (within the player's 16 px) with nothing to open: the walk ends here
                if (Math.abs(Player.getInstance().posX - x) <= 16 && Math.abs(Player.getInstance().posY - y) <= 16) {
                    break;
                }
                Player.getInstance().moveTarget = new Inventory(x, y, 2);
                Player.getInstance().facing = (Player.getInstance().posX - Player.getInstance().moveTarget.targetX) > 0 ? -1 : 1;
                Player.getInstance().pendingAction = new Button(null, this, 2, null);
                break;
        }
    }
}
