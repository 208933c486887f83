/*
 * Base screen with three soft-key buttons along the bottom edge, worked by keys or pointer taps.
 * show clears pending key and pointer state, becomes GameCore.currentScreen and puts the canvas in
 * full-screen mode. handleInput pairs key flags 5, 12 and 13 with pointer taps on the centre, left
 * and right slots. It consumes the flag, resets the pointer release and fires the matching button,
 * which is swapped for the text input's send or cancel button while that input is active. isTapped
 * hit-tests the bottom slots using the static button size set by the static initializer. As a side
 * effect it records the slot under the pointer in pressedIndex, which is -1 when no slot is
 * pressed.
 */
package game;

import game.main3.GameCore;
import javax.microedition.lcdui.Canvas;
import unnamed.ButtonBar;

public class SoftKeyBar {
    public Button leftButton;
    public Button centerButton;
    public Button rightButton;

    public static int buttonOffset;
    public static int buttonWidth;
    public static int buttonHeight;
    public static int pressedIndex;

    public void show() {
        // Clearing input here keeps a key or tap from the previous screen from firing a button on
        // this one.
        GameCore.clearKeys();
        GameCore.clearPointer();
        GameCore.currentScreen = this;
        ((Canvas) GameCore.canvas).setFullScreenMode(true);
    }

    public void paint(ScaledGraphics g) {
        // Translating by minus the current offset returns the origin to the screen's top-left
        // corner.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight + 1);
        // Soft keys are hidden while text entry is active, a dialog is open or the overlay shows
        // its indicator.
        if (!TextInputDialog.getInstance().active && GameCore.activeDialog == null && !GameCore.overlayDialog.showIndicator) {
            ButtonBar.draw(g, this.leftButton, this.centerButton, this.rightButton);
        }
    }

    public void onKey(int keyCode) {
    }

    public void update() {
    }

    public void handleInput() {
        // Because && binds tighter than ||, key 5 alone always counts, while a tap counts only
        // when text input is inactive.
        if (GameCore.keyTapped[5] || !TextInputDialog.getInstance().active && isTapped(GameCore.currentScreen.centerButton)) {
            GameCore.keyTapped[5] = false;
            // Dropping pointerReleased keeps the same release from also matching the left or right
            // checks below in this call.
            pressedIndex = -1;
            GameCore.pointerReleased = false;
            if (this.centerButton != null) {
                this.centerButton.activate();
            }
        }
        // Key 12 or a tap on the left slot always counts, and a tap on the send button counts only
        // during text input.
        if (GameCore.keyTapped[12] || isTapped(GameCore.currentScreen.leftButton) || TextInputDialog.getInstance().active && isTapped(TextInputDialog.getInstance().sendButton)) {
            GameCore.keyTapped[12] = false;
            pressedIndex = -1;
            GameCore.pointerReleased = false;
            // While text entry is active the side keys and taps on its drawn buttons go to its send
            // and cancel buttons instead; the hidden centre button takes no tap.
            if (TextInputDialog.getInstance().active) {
                if (TextInputDialog.getInstance().sendButton != null) {
                    TextInputDialog.getInstance().sendButton.activate();
                }
            } else if (this.leftButton != null) {
                this.leftButton.activate();
            }
        }
        if (GameCore.keyTapped[13] || isTapped(GameCore.currentScreen.rightButton) || TextInputDialog.getInstance().active && isTapped(TextInputDialog.getInstance().cancelButton)) {
            GameCore.keyTapped[13] = false;
            pressedIndex = -1;
            GameCore.pointerReleased = false;
            if (TextInputDialog.getInstance().active) {
                if (TextInputDialog.getInstance().cancelButton != null) {
                    TextInputDialog.getInstance().cancelButton.activate();
                }
            } else if (this.rightButton != null) {
                this.rightButton.activate();
            }
        }
    }

    /**
     * Returns true only for a completed tap, meaning pointerPressed and pointerReleased are both
     * set; a pointer merely inside a slot only updates pressedIndex.
     */
    public static boolean isTapped(Button target) {
        if (target == null) {
            return false;
        }
        // Items with their own position check the touch themselves.
        if (target.posX >= 0 && target.posY != 0) {
            return target.isPressed();
        }
        // Soft key slots along the bottom edge: 0 left, 1 center, 2 right.
        if (GameCore.activeDialog != null) {
            // Example slot for a 240x320 screen with 68x26 buttons: x runs from 86 to 154 and y
            // from 289 with height 36. The hit area therefore reaches 5 pixels past the bottom
            // edge.
            if (GameCore.activeDialog.centerButton != null && GameCore.isPointerIn((GameCore.screenWidth - buttonWidth) >> 1, (GameCore.screenHeight - buttonHeight) - 5, buttonWidth, buttonHeight + 10)) {
                pressedIndex = 1;
                if (target == GameCore.activeDialog.centerButton && GameCore.pointerPressed && GameCore.pointerReleased) {
                    return true;
                }
            }
            // The checks run centre, left, right, so when the pointer is over several slots the
            // last one tested sets pressedIndex.
            if (GameCore.activeDialog.leftButton != null && GameCore.isPointerIn(0, (GameCore.screenHeight - buttonHeight) - 5, buttonWidth, buttonHeight + 10)) {
                pressedIndex = 0;
                if (target == GameCore.activeDialog.leftButton && GameCore.pointerPressed && GameCore.pointerReleased) {
                    return true;
                }
            }
            // The dialog branch never falls through to the current screen's slots below, so the
            // screen's own buttons take no taps while a dialog is open.
            if (GameCore.activeDialog.rightButton == null || !GameCore.isPointerIn(GameCore.screenWidth - buttonWidth, (GameCore.screenHeight - buttonHeight) - 5, buttonWidth, buttonHeight + 10)) {
                return false;
            }
            pressedIndex = 2;
            // The right slot also accepts the chat's cancel button.
            if ((target != GameCore.activeDialog.rightButton && target != TextInputDialog.getInstance().cancelButton) || !GameCore.pointerPressed || !GameCore.pointerReleased) {
                return false;
            }
            return true;
        }
        // Without a dialog, the target must be the current screen's button for that slot.
        if (target == GameCore.currentScreen.leftButton && GameCore.isPointerIn(0, (GameCore.screenHeight - buttonHeight) - 5, buttonWidth, buttonHeight + 10)) {
            pressedIndex = 0;
            if (GameCore.pointerPressed && GameCore.pointerReleased) {
                return true;
            }
        }
        if (target == GameCore.currentScreen.rightButton && GameCore.isPointerIn(GameCore.screenWidth - buttonWidth, (GameCore.screenHeight - buttonHeight) - 5, buttonWidth, buttonHeight + 10)) {
            pressedIndex = 2;
            if (GameCore.pointerPressed && GameCore.pointerReleased) {
                return true;
            }
        }
        // While MessageBox2.current is set, any target tapped in the center slot counts.
        if ((target == GameCore.currentScreen.centerButton || MessageBox2.current != null) && GameCore.isPointerIn((GameCore.screenWidth - buttonWidth) >> 1, (GameCore.screenHeight - buttonHeight) - 5, buttonWidth, buttonHeight + 10)) {
            pressedIndex = 1;
            if (GameCore.pointerPressed && GameCore.pointerReleased) {
                return true;
            }
        }
        return false;
    }

    /**
     * Default bar geometry is a 68x26 button with no slot pressed.
     */
    public static void cinitclone() {
        buttonWidth = 68;
        buttonHeight = 26;
        pressedIndex = -1;
    }

    /**
     * All four statics are zeroed, and pressedIndex ends at 0, the value isTapped uses for the
     * left slot; cinitclone restores the usable sizes.
     */
    public static void clears() {
        buttonOffset = 0;
        buttonWidth = 0;
        buttonHeight = 0;
        pressedIndex = 0;
    }

    static {
        // The class registers with Static under id 62, then sets its defaults before any bar is
        // used.
        Static.regClass(62);
        cinitclone();
    }
}
