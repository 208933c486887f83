/*
 * A base screen with three bottom soft-key slots (left, centre, right) that turns key flags and
 * pointer taps into button activations. Each update checks key flags 5, 12 and 13 and asks
 * isTapped whether the matching slot was tapped. It then consumes the key flag and the pointer
 * release, resets selectedSlot and activates the slot's button. While the InputDialog is active,
 * the dialog's send and clear buttons take the place of the bar's left and right buttons. isTapped
 * reads the active dialog first and the current screen otherwise, and records the hovered slot in
 * the shared selectedSlot (0 left, 1 centre, 2 right, -1 none).
 */
package app.game;

import javax.microedition.lcdui.Canvas;

import game.main2.GameCanvas;

import unnamed.ButtonBar;

public class CommandBar {
   public Button leftButton;
   public Button centerButton;
   public Button rightButton;
   /**
    * Size of each slot's hit strip; cinitclone sets 68 by 26.
    */
   public static int buttonWidth, buttonHeight;
   /**
    * Slot under the pointer, written by isTapped and reset to -1 by update after any activation.
    */
   public static int selectedSlot;
   public static int rowHeight;

   static {
      Static.regClass(62);
      cinitclone();
   }

   public static void cinitclone() {
      buttonWidth = 68;
      buttonHeight = 26;
      selectedSlot = -1;
   }
   
   /**
    * Tests fixed strips along the bottom edge, each buttonWidth wide and buttonHeight + 10 tall,
    * starting buttonHeight + 5 above the bottom. On a 240-pixel-wide screen the centre strip
    * starts at x (240 - 68) >> 1 = 86, and every strip reaches 5 pixels past the screen's bottom.
    * A tap needs both pointerPressed and pointerReleased set. selectedSlot is written whenever the
    * pointer is inside a slot, even when the result is false.
    */
   public static boolean isTapped (Button button) {
      if (button == null) {
          return false;
      }
      
      // If this is a button with coordinates, use its screen position
      if (button.posX >= 0 && button.posY != 0) {
         return button.checkTapped();
      }
      
      // If we have an active dialog, use the positions it set up
      if (GameCanvas.activeDialog != null) {
         if (GameCanvas.activeDialog.centerButton != null && 
             GameCanvas.isInside((GameCanvas.screenWidth - buttonWidth) >> 1, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
            
            selectedSlot = 1;
            if (button == GameCanvas.activeDialog.centerButton && GameCanvas.pointerPressed && GameCanvas.pointerReleased) {
               return true;
            }
         }
         if (GameCanvas.activeDialog.leftButton != null && 
             GameCanvas.isInside(0, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
            
            selectedSlot = 0;
            if (button == GameCanvas.activeDialog.leftButton && GameCanvas.pointerPressed && GameCanvas.pointerReleased) {
               return true;
            }
         }
         if (GameCanvas.activeDialog.rightButton != null && 
             GameCanvas.isInside(GameCanvas.screenWidth - buttonWidth, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
            
            selectedSlot = 2;
            // The right slot also fires for the InputDialog's clear button, not just the dialog's
            // own right button.
            if ((button == GameCanvas.activeDialog.rightButton || button == InputDialog.getInstance().clearButton) && GameCanvas.pointerPressed && GameCanvas.pointerReleased) {
               return true;
            }
         }
      } else {
         // No dialog: test the buttons of the current screen
         if (button == GameCanvas.currentScreen.leftButton && GameCanvas.isInside(0, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
            selectedSlot = 0;
            if (GameCanvas.pointerPressed && GameCanvas.pointerReleased) {
               return true;
            }
         }
         if (button == GameCanvas.currentScreen.rightButton && GameCanvas.isInside(GameCanvas.screenWidth - buttonWidth, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
            selectedSlot = 2;
            if (GameCanvas.pointerPressed && GameCanvas.pointerReleased) {
               return true;
            }
         }
         // While MessageDialog.current is set, a tap in the center area returns true for whatever
         // button is passed.
         if (button == GameCanvas.currentScreen.centerButton || MessageDialog.current != null) {
            if (GameCanvas.isInside((GameCanvas.screenWidth - buttonWidth) >> 1, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               selectedSlot = 1;
               if (GameCanvas.pointerPressed && GameCanvas.pointerReleased) {
                  return true;
               }
            }
         }
      }
      
      return false;
   }
   
   public void onShow () {
      
   }
   
   public void show () {
      GameCanvas.resetKeys();
      GameCanvas.resetPointer();
      GameCanvas.currentScreen = this;
      ((Canvas) GameCanvas.display).setFullScreenMode(true);
   }

   public void update () {
      // && binds tighter than ||, so key 5 always fires, while a centre tap counts only when the
      // InputDialog is inactive.
      if (GameCanvas.keyPressed[5] || !InputDialog.getInstance().active && isTapped(GameCanvas.currentScreen.centerButton)) {
         GameCanvas.keyPressed[5] = false;
         selectedSlot = -1;
         // Clearing the release flag stops the same tap from matching the left or right checks
         // later in this update.
         GameCanvas.pointerReleased = false;
         if (centerButton != null) {
            centerButton.activate();
         }
      }
      if (GameCanvas.keyPressed[12] || isTapped(GameCanvas.currentScreen.leftButton) || InputDialog.getInstance().active && isTapped(InputDialog.getInstance().sendButton)) {
         GameCanvas.keyPressed[12] = false;
         selectedSlot = -1;
         GameCanvas.pointerReleased = false;
         // While a session is active, the left and right slots and taps on its drawn buttons
         // trigger the session's send and clear buttons instead of this bar's own; the hidden
         // centre button takes no tap.
         if (InputDialog.getInstance().active) {
            if (InputDialog.getInstance().sendButton != null) {
               InputDialog.getInstance().sendButton.activate();
            }
         } else {
            if (leftButton != null) {
               leftButton.activate();
            }
         }
      }
      if (GameCanvas.keyPressed[13] || isTapped(GameCanvas.currentScreen.rightButton) || InputDialog.getInstance().active && isTapped(InputDialog.getInstance().clearButton)) {
         GameCanvas.keyPressed[13] = false;
         selectedSlot = -1;
         GameCanvas.pointerReleased = false;
         if (InputDialog.getInstance().active) {
            if (InputDialog.getInstance().clearButton != null) {
               InputDialog.getInstance().clearButton.activate();
            }
         } else {
            if (rightButton != null) {
               rightButton.activate();
            }
         }
      }
   }

   public void paint (GraphicsUtil g) {
      // Moves the origin back to the screen's top-left whatever translation earlier painting left.
      // The clip is one pixel taller than the screen.
      g.translate(-g.getOffsetX(), -g.getOffsetY());
      g.setClipRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight + 1);
      // Buttons are drawn only when no session, dialog or overlay is active
      if (!InputDialog.getInstance().active && GameCanvas.activeDialog == null && !GameCanvas.overlay.active) {
        ButtonBar.draw(g, leftButton, centerButton, rightButton);
      }
   }
   
   /**
    * Zeroes the statics. selectedSlot ends at 0 (the left slot), not the -1 that cinitclone sets.
    */
   public static void clears() {
      rowHeight = 0;
      buttonWidth = 0;
      buttonHeight = 0;
      selectedSlot = 0;
   }

   public void onKeyEvent(int keyCode) {
   }
}
