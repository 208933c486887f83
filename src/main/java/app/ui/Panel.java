/*
 * Base for screens with a three-button bar. onKey turns device key codes into flags in Game's key
 * arrays, and update reads those flags or touch presses on the command bar and fires the matching
 * button. draw paints the bar in screen coordinates. Subclasses set leftButton, centerButton and
 * rightButton, and a null button is never fired.
 */
package app.ui;

import app.main.Game;
import unnamed.ButtonBar;

public abstract class Panel {

    public Button leftButton;
    public Button centerButton;
    public Button rightButton;

    public void draw(ScaledGraphics g) {
        // Undoes any translation left by earlier drawing and opens the clip to the full screen, so
        // the bar lands at fixed screen positions.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        ButtonBar.draw(g, leftButton, centerButton, rightButton);
    }

    public void onKey(int keyCode) {
        // Each slot has two key codes. update reads slots 12, 5 and 13 for the left, center and
        // right buttons, while slots 8 and 2 are only set here.
        switch (keyCode) {
            case -39:
            case -2:
                Game.keyHeld[8] = true;
                Game.keyPressed[8] = true;
                break;
            case -38:
            case -1:
                Game.keyHeld[2] = true;
                Game.keyPressed[2] = true;
                break;
            case -22:
            case -7:
                Game.keyHeld[13] = true;
                Game.keyPressed[13] = true;
                break;
            case -21:
            case -6:
                Game.keyHeld[12] = true;
                Game.keyPressed[12] = true;
                break;
            case -5:
            case 10:
                Game.keyHeld[5] = true;
                Game.keyPressed[5] = true;
        }
    }

    public void update() {
        // Buttons are checked center, then left, then right, so several can fire in one frame.
        // Each clears its key flag, the touch flags and pressedSlot before calling press.
        if (centerButton != null
                && (Game.keyPressed[5] || CommandBar.isPressed(centerButton))) {
            Game.keyPressed[5] = false;
            Game.touchPending = false;
            CommandBar.pressedSlot = -1;
            Game.touchReleased = false;
            if (centerButton != null) {
                centerButton.press();
            }
            CommandBar.pressedSlot = -1;
        }
        if (leftButton != null
                && (Game.keyPressed[12] || CommandBar.isPressed(leftButton))) {
            Game.keyPressed[12] = false;
            Game.touchPending = false;
            CommandBar.pressedSlot = -1;
            Game.touchReleased = false;
            if (leftButton != null) {
                leftButton.press();
            }
            CommandBar.pressedSlot = -1;
        }
        if (rightButton != null
                && (Game.keyPressed[13] || CommandBar.isPressed(rightButton))) {
            Game.keyPressed[13] = false;
            Game.touchPending = false;
            Game.touchReleased = false;
            CommandBar.pressedSlot = -1;
            if (rightButton != null) {
                rightButton.press();
            }
            CommandBar.pressedSlot = -1;
        }
        Game.resetKeys();
        Game.resetTouch();
    }
}
