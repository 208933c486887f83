/*
 * Base for screens that have up to three soft buttons. handleKey turns raw device key codes into
 * slots of Game's shared keyHeld and keyPressed arrays. update then reads slots 5, 12 and 13, or a
 * pointer hit on a button, to press the middle, left or right button, and clears all key and
 * pointer state at the end. Key events must be fed in before update, or that clear drops them.
 * paint resets drawing to the full screen and hands the three buttons to ButtonBar.draw.
 */
package app.bot;

import game.main.Game;
import unnamed.ButtonBar;

public abstract class ActorGroup {

    public void paint(ScaledGraphics g) {
        // Undoes the current origin offset and widens the clip to the whole screen, so the bar is
        // drawn at screen coordinates whatever the caller drew before.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClipRect(0, 0, Game.screenWidth, Game.screenHeight);
        ButtonBar.draw(g, leftButton, middleButton, rightButton);
    }

    // raw device key codes
    public void handleKey(int keyCode) {
        // Two codes share each slot: for example, -1 and -38 both mark slot 2. Codes not listed
        // are ignored.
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
                    break;
                default:
                    break;
        }
    }

    public Button leftButton;
    public Button middleButton;
    public Button rightButton;

    public void update() {
        // Slot 5 or a touch fires middleButton once: the hit flag is cleared and drag and press
        // state reset before release.
        if (middleButton != null && (Game.keyPressed[5] || SoftKeyBar.checkButtonHit(middleButton))) {
            Game.keyPressed[5] = false;
            Game.pointerPressed = false;
            SoftKeyBar.pressedButton = -1;
            Game.pointerReleased = false;
            if (middleButton != null) {
                middleButton.press();
            }
            SoftKeyBar.pressedButton = -1;
        }
        // Slot 12 goes with leftButton, slot 13 with rightButton.
        if (this.leftButton != null && (Game.keyPressed[12] || SoftKeyBar.checkButtonHit(this.leftButton))) {
            Game.keyPressed[12] = false;
            Game.pointerPressed = false;
            SoftKeyBar.pressedButton = -1;
            Game.pointerReleased = false;
            if (this.leftButton != null) {
                this.leftButton.press();
            }
            SoftKeyBar.pressedButton = -1;
        }
        if (rightButton != null && (Game.keyPressed[13] || SoftKeyBar.checkButtonHit(this.rightButton))) {
            Game.keyPressed[13] = false;
            Game.pointerPressed = false;
            Game.pointerReleased = false;
            SoftKeyBar.pressedButton = -1;
            if (this.rightButton != null) {
                this.rightButton.press();
            }
            SoftKeyBar.pressedButton = -1;
        }
        // All three button checks run before this clear, so one update can press more than one
        // button. Any input they did not consume is dropped here.
        Game.clearKeys();
        Game.clearPointer();
    }
}
