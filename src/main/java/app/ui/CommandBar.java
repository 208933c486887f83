/*
 * Decides whether a bottom soft key was activated, by key or by touch, and runs its action.
 * isPressed hit-tests three slots along the bottom edge (left, center, right) against the active
 * dialog's buttons or, when there is no dialog, the active bar's buttons, and records the touched
 * slot in the shared pressedSlot. handleInput pairs key flags 5, 12 and 13 with isPressed,
 * consumes the event, and presses the matching button, letting Session's commands take over while
 * Session is shown. activate must run first so that Game.activeBar, which isPressed reads, points
 * at this bar.
 */
package app.ui;

import app.main.Game;
import javax.microedition.lcdui.Canvas;
import unnamed.ButtonBar;

public class CommandBar
{

    /**
     * Buttons with a negative x or a y of zero are soft-key slots found by screen position; any
     * other button reports its own tap state. Touching inside a slot only sets pressedSlot (0
     * left, 1 center, 2 right) and returns false; true needs both touchReleased and touchPending.
     */
    public static boolean isPressed(Button item) 
    {
        if (item == null)
        {
            return false;
        }
        if(item.x < 0 || item.y == 0)
        {
            if (Game.activeDialog != null) 
            {
                // Each slot is buttonWidth wide and buttonHeight + 10 tall, starting 5 pixels
                // above the bar; with the defaults on a 240 by 320 screen the center slot starts
                // at (86, 289) and is 68 by 36.
                if (Game.activeDialog.centerButton != null && Game.isTouchIn(((Game.screenWidth - buttonWidth) >> 1), ((Game.screenHeight - buttonHeight) - 5), buttonWidth, buttonHeight + 10) )
                {
                    pressedSlot = 1;
                    if (item == Game.activeDialog.centerButton && Game.touchReleased && Game.touchPending) 
                    {
                        return true;
                    }
                }
                if (Game.activeDialog.leftButton != null && Game.isTouchIn(0, ((Game.screenHeight - buttonHeight) - 5), buttonWidth, buttonHeight + 10)) 
                {
                    pressedSlot = 0;
                    if (item == Game.activeDialog.leftButton && Game.touchReleased && Game.touchPending) 
                    {
                        return true;
                    }
                }
                if (Game.activeDialog.rightButton != null && Game.isTouchIn(Game.screenWidth - buttonWidth, ((Game.screenHeight - buttonHeight) - 5), buttonWidth, buttonHeight + 10)) 
                {
                    pressedSlot = 2;
                    // The right slot also accepts Session's rightCommand, so that command can fire
                    // while a dialog is open.
                    if ((item == Game.activeDialog.rightButton || item == Session.getInstance().rightCommand) && Game.touchReleased && Game.touchPending) 
                    {
                        return true;
                    }
                }
            }
            else 
            {
                // Without a dialog, the item must be the active bar's own button for that slot.
                if (item == Game.activeBar.leftButton && Game.isTouchIn(0, ((Game.screenHeight - buttonHeight) - 5), buttonWidth, buttonHeight + 10)) 
                {
                    pressedSlot = 0;
                    if (Game.touchReleased && Game.touchPending) 
                    {
                        return true;
                    }
                }
                if (item == Game.activeBar.rightButton && Game.isTouchIn(Game.screenWidth - buttonWidth, ((Game.screenHeight - buttonHeight) - 5), buttonWidth, buttonHeight + 10)) 
                {
                    pressedSlot = 2;
                    if (Game.touchReleased && Game.touchPending) 
                    {
                        return true;
                    }
                }
                // While MessageBox.current is set, a touch in the center slot counts for any item
                // passed in.
                if ((item == Game.activeBar.centerButton || MessageBox.current != null) && Game.isTouchIn((Game.screenWidth - buttonWidth) >> 1, ((Game.screenHeight - buttonHeight) - 5), buttonWidth, buttonHeight + 10)) 
                {
                    pressedSlot = 1;
                    if (Game.touchReleased && Game.touchPending) 
                    {
                        return true;
                    }
                }
            }
            return false;
        }
        else 
        {
            // Positioned buttons handle their own hit test.
            return item.isTapped();
        }
    }

    /**
     * Resets translation to the screen origin and clips one pixel past the screen height; the bar
     * is hidden while Session is shown, a dialog is open or the popup is visible.
     */
    public void paint(ScaledGraphics g)
    {
            g.translate(-g.getOriginX(), -g.getOriginY());
            g.setClip(0, 0, Game.screenWidth, (Game.screenHeight + 1));
        if (!((Session.getInstance().shown || Game.activeDialog != null) || Game.popup.visible))
        {
            ButtonBar.draw(g, leftButton, centerButton, rightButton);
        }
    }

    public void onKey(int key)
    {
    }

    public void handleInput()
    {
        // Key index 5 or a center-slot tap triggers the center button.
        if (Game.keyPressed[5] || isPressed(Game.activeBar.centerButton))
        {
            
            // Clearing the key flag and touchPending consumes the press so it does not fire again
            // on the next call; pressedSlot -1 removes the slot highlight.
            Game.keyPressed[5] = false;
            CommandBar.pressedSlot = -1;
            Game.touchPending = false;
            if (this.centerButton != null) 
            {
                this.centerButton.press();
            }
        }
        if (Game.keyPressed[12] || isPressed(Game.activeBar.leftButton))
        {
            Game.keyPressed[12] = false;
            CommandBar.pressedSlot = -1;
            Game.touchPending = false;
            // While Session is shown, its commands replace this bar's buttons.
            if (Session.getInstance().shown) 
            {
                if (Session.getInstance().leftCommand != null) 
                {
                    Session.getInstance().leftCommand.press();
                }
            }
            else if (this.leftButton != null)
            {
                this.leftButton.press();
            }
        }
        if (Game.keyPressed[13] || isPressed(Game.activeBar.rightButton))
        {
            Game.keyPressed[13] = false;
            CommandBar.pressedSlot = -1;
            Game.touchPending = false;
            if (Session.getInstance().shown)
            {
                if (Session.getInstance().rightCommand != null)
                {
                    Session.getInstance().rightCommand.press();
                }
            }
            else if (this.rightButton != null)
            {
                this.rightButton.press();
            }
        }
    }

    public void onShow() 
    {
    }

    /**
     * Resetting keys and touch first keeps input from the previous screen from reaching this bar.
     */
    public void activate() 
    {
        Game.resetKeys();
        Game.resetTouch();
        Game.activeBar = this;
        ((Canvas) Game.canvas).setFullScreenMode(true);
    }

    /**
     * Zeroes all sizes and sets pressedSlot to 0; cinitclone restores the defaults.
     */
    public static void clears() 
    {
        barHeight = 0;
        buttonWidth = 0;
        buttonHeight = 0;
        pressedSlot = 0;
    }


    public static int barHeight;
    /**
     * Pixel width and height of one soft-key slot.
     */
    public static int buttonWidth = 68;
    public static int buttonHeight = 26;
    /**
     * Slot currently touched, or -1 for none.
     */
    public static int pressedSlot = -1;
    public Button leftButton;
    public Button centerButton;
    public Button rightButton;



    /**
     * Registers the class with Static under 62, then sets the default sizes.
     */
    static 
    {
        {
            Static.regClass(62);
            cinitclone();
        }
    }

    /**
     * Restores the same values as the field initializers, so it can undo clears.
     */
    public static void cinitclone() 
    {
        buttonWidth = 68;
        buttonHeight = 26;
        pressedSlot = -1;
    }
}
