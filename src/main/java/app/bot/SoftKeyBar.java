/*
 * Base for screens with three soft-key buttons along the bottom edge, which turns key slots and
 * pointer taps into button presses. activate makes an instance Game.currentScreen after clearing
 * old input. handleInput then reads the keys and calls checkButtonHit, which tests the shared
 * bottom tap zones against either the active dialog's buttons or the current screen's. The static
 * pressedButton records which zone the pointer is over, and buttonWidth and buttonHeight size
 * those zones. While the message box is up, left and right go to its OK and cancel buttons, and
 * paint draws nothing while a message box, dialog or overlay covers the screen.
 */
package app.bot;

import game.main.Game;
import javax.microedition.lcdui.Canvas;
import unnamed.ButtonBar;

public class SoftKeyBar {
    public static int baseOffset;
    public Button leftButton,middleButton,rightButton;
    public static int buttonWidth;
    public static int buttonHeight;
    
    // 0 = left, 1 = middle, 2 = right, -1 = none
    public static int pressedButton;
    
  static
    {
       Static.regClass(62);
        cinitclone();
    }
  
  /**
   * Sets the default zone size and clears the pressed zone; the static block calls it, and it can
   * be called again after clears zeroes these values.
   */
  public static void cinitclone()
  {
      buttonWidth 	=  68;
      buttonHeight 	= 26;
      pressedButton = -1;
  }
    /**
     * Returns true only when the pointer has both pressed and released inside the button's zone.
     * Merely hovering sets pressedButton without returning true. Because the zones are tested in
     * turn, pressedButton ends up as the last zone that matched.
     */
    public static boolean checkButtonHit(final Button button) {
        boolean hit = false;
        if (button == null) {
            return hit;
        }
        // A button given a position, such as one laid out by MessageDialog in touch mode, does its
        // own hit test.
        if (button.x >= 0 && button.y != 0) {
            return button.isHit();
        }
        if (Game.activeDialog != null) {
            // Because subtraction binds tighter than the shift, the middle zone's x is the centred
            // (screenWidth - buttonWidth) / 2; for example, (240 - 68) / 2 = 86. Each zone is 36
            // px tall and starts 31 px above the bottom, so it reaches 5 px past the screen edge.
            if (Game.activeDialog.middleButton != null && Game.isPointerIn(Game.screenWidth - SoftKeyBar.buttonWidth >> 1, Game.screenHeight - SoftKeyBar.buttonHeight - 5, SoftKeyBar.buttonWidth, SoftKeyBar.buttonHeight + 10)) {
                SoftKeyBar.pressedButton = 1;
              if (button == Game.activeDialog.middleButton && Game.pointerPressed && Game.pointerReleased) {
                    return true;
                }
            }
            if (Game.activeDialog.leftButton != null && Game.isPointerIn(0, Game.screenHeight - SoftKeyBar.buttonHeight - 5, SoftKeyBar.buttonWidth, SoftKeyBar.buttonHeight + 10)) {
                SoftKeyBar.pressedButton = 0;
                if (button == Game.activeDialog.leftButton && Game.pointerPressed && Game.pointerReleased) {
                    return true;
                }
            }
            if (Game.activeDialog.rightButton != null && Game.isPointerIn(Game.screenWidth - SoftKeyBar.buttonWidth, Game.screenHeight - SoftKeyBar.buttonHeight - 5, SoftKeyBar.buttonWidth, SoftKeyBar.buttonHeight + 10)) {
                SoftKeyBar.pressedButton = 2;
                 // The right zone also accepts the message box's cancel button while a dialog is
                 // active.
                 if ((button == Game.activeDialog.rightButton || button == MessageBox.getInstance().cancelButton) && Game.pointerPressed && Game.pointerReleased) {
                    return true;
                }
            }
        }
        else {
            if (button == Game.currentScreen.leftButton && Game.isPointerIn(0, Game.screenHeight - SoftKeyBar.buttonHeight - 5, SoftKeyBar.buttonWidth, SoftKeyBar.buttonHeight + 10)) {
                SoftKeyBar.pressedButton = 0;
                if (Game.pointerPressed && Game.pointerReleased) {
                    return true;
                }
            }
            if (button == Game.currentScreen.rightButton && Game.isPointerIn(Game.screenWidth - SoftKeyBar.buttonWidth, Game.screenHeight - SoftKeyBar.buttonHeight - 5, SoftKeyBar.buttonWidth, SoftKeyBar.buttonHeight + 10)) {
                SoftKeyBar.pressedButton = 2;
                if (Game.pointerPressed && Game.pointerReleased) {
                    return true;
                }
            }
            // While MessageBox2.current is set, any button passed in counts for the middle zone.
            if ((button == Game.currentScreen.middleButton || MessageBox2.current != null) && Game.isPointerIn(Game.screenWidth - SoftKeyBar.buttonWidth >> 1, Game.screenHeight - SoftKeyBar.buttonHeight - 5, SoftKeyBar.buttonWidth, SoftKeyBar.buttonHeight + 10)) {
                SoftKeyBar.pressedButton = 1;
                if (Game.pointerPressed && Game.pointerReleased) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public void paint(final ScaledGraphics scaledGraphics) {
        // Undoes any translation, so the buttons are drawn in screen coordinates; the clip reaches
        // 1 px below the screen.
        scaledGraphics.translate(-scaledGraphics.getOriginX(), -scaledGraphics.getOriginY());
        scaledGraphics.setClipRect(0, 0, Game.screenWidth, Game.screenHeight + 1);
        if (MessageBox.getInstance().active || Game.activeDialog != null || Game.overlay.active) {
            return;
        }
        ButtonBar.draw(scaledGraphics, leftButton, middleButton, rightButton);
    }
    
    public void onKeyEvent(final int keyCode) {
    }
    
    public void onUpdate() {
    }
    
    public void handleInput() {
        // Key slot 5 or a tap on the middle zone presses the middle button. Taps are ignored while
        // the message box is active, but the key is not.
        if (Game.keyPressed[5] || !MessageBox.getInstance().active && checkButtonHit(Game.currentScreen.middleButton)) {
            // Clearing the key flag, the pressed zone and pointerReleased uses up the input, so
            // one key press or tap fires only once.
            Game.keyPressed[5] = false;
            SoftKeyBar.pressedButton = -1;
            Game.pointerReleased = false;
            if (middleButton != null) {
                middleButton.press();
            }
        }
        if (Game.keyPressed[12] || checkButtonHit(Game.currentScreen.leftButton) || MessageBox.getInstance().active && checkButtonHit(MessageBox.getInstance().okButton)) {
            Game.keyPressed[12] = false;
            SoftKeyBar.pressedButton = -1;
            Game.pointerReleased = false;
            // While the message box is active, the left and right keys and taps on its drawn
            // buttons go to its OK and cancel buttons instead of this screen's; the hidden middle
            // button takes no tap.
            if (MessageBox.getInstance().active) {
                if (MessageBox.getInstance().okButton != null) {
                    MessageBox.getInstance().okButton.press();
                }
            }
            else if (leftButton != null) {
                leftButton.press();
            }
        }
        if (Game.keyPressed[13] || checkButtonHit(Game.currentScreen.rightButton) || MessageBox.getInstance().active && checkButtonHit(MessageBox.getInstance().cancelButton)) {
            Game.keyPressed[13] = false;
            SoftKeyBar.pressedButton = -1;
            Game.pointerReleased = false;
            if (MessageBox.getInstance().active) {
                if (MessageBox.getInstance().cancelButton != null) {
                    MessageBox.getInstance().cancelButton.press();
                }
            }
            else if (rightButton != null) {
                rightButton.press();
            }
        }
    }
    
    /**
     * Clears keys and pointer state first, so input left over from the previous screen cannot
     * press this screen's buttons on its first frame.
     */
    public void activate() {
        Game.clearKeys();
        Game.clearPointer();
        Game.currentScreen = this;
        ((Canvas) Game.canvas).setFullScreenMode(true);
    }
    
    /**
     * Zeroes the static sizes, which shrinks every tap zone to nothing until cinitclone runs
     * again.
     */
    public static void clears() {
    	baseOffset = 0;
    	buttonWidth = 0;
    	buttonHeight = 0;
    	pressedButton = 0;
        
    }
    
}
