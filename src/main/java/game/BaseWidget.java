/*
 * Base for screens with up to three soft-key buttons. draw resets the graphics origin and clip to
 * the full screen before laying the buttons out. handleKey turns raw key codes into the shared
 * GameCore held and tapped flags, and update consumes those flags, or a soft-key tap, to activate
 * the matching button. handleKey has to run before update, because update clears all key and
 * pointer state when it ends.
 */
package game;

import game.main3.GameCore;

public abstract class BaseWidget {

    public Button centerButton;
    public Button leftButton;
    public Button rightButton;

    public void draw(ScaledGraphics graphics) {

        // Undo any translation left by earlier drawing so the soft keys are placed in screen
        // coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);

        Layout.draw(graphics, this.leftButton, this.centerButton, this.rightButton);
    }

    /**
     * Each pair of codes sets one shared slot; slots 12, 13 and 5 are the ones update reads for
     * the left, right and centre buttons, and codes not listed set nothing.
     */
    public void handleKey(int key) {
        switch(key) {
            case -39:
            case -2:
                GameCore.keyHeld[8] = true;
                GameCore.keyTapped[8] = true;
                break;
            case -38:
            case -1:
                GameCore.keyHeld[2] = true;
                GameCore.keyTapped[2] = true;
                break;
            case -22:
            case -7:
                GameCore.keyHeld[13] = true;
                GameCore.keyTapped[13] = true;
                break;
            case -21:
            case -6:
                GameCore.keyHeld[12] = true;
                GameCore.keyTapped[12] = true;
                break;
            case -5:
            case 10:
                GameCore.keyHeld[5] = true;
                GameCore.keyTapped[5] = true;
        }

    }

    public void update() {

        // A button fires on its mapped key tap or a touch on its soft key; the tap flag, pointer
        // flags and pressed index are reset before activate runs, so activate already sees them
        // cleared.
        if (this.centerButton != null && (GameCore.keyTapped[5] || SoftKeyBar.isTapped(this.centerButton))) {

            GameCore.keyTapped[5] = false;
            GameCore.pointerPressed = false;
            SoftKeyBar.pressedIndex = -1;
            GameCore.pointerDragged = false;
            if (this.centerButton != null) {
                this.centerButton.activate();
            }

            SoftKeyBar.pressedIndex = -1;
        }

        if (this.leftButton != null && (GameCore.keyTapped[12] || SoftKeyBar.isTapped(this.leftButton))) {
            GameCore.keyTapped[12] = false;
            GameCore.pointerPressed = false;
            SoftKeyBar.pressedIndex = -1;
            GameCore.pointerDragged = false;
            if (this.leftButton != null) {
                this.leftButton.activate();
            }

            SoftKeyBar.pressedIndex = -1;
        }

        if (this.rightButton != null && (GameCore.keyTapped[13] || SoftKeyBar.isTapped(this.rightButton))) {

            GameCore.keyTapped[13] = false;
            GameCore.pointerPressed = false;
            GameCore.pointerDragged = false;
            SoftKeyBar.pressedIndex = -1;
            if (this.rightButton != null) {
                this.rightButton.activate();
            }

            SoftKeyBar.pressedIndex = -1;
        }

        // Reset the shared key and pointer state at the end of each update, after all three
        // buttons have had their chance to read it.
        GameCore.clearKeys();
        GameCore.clearPointer();
    }
}
